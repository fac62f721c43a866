/*
 * No-op callback for MediaScannerConnection; scan results are ignored.
 */
package fma.app.util

import android.media.MediaScannerConnection
import android.net.Uri

internal object MediaScanListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
    }
}
