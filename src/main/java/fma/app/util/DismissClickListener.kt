/*
 * Shared dialog listener that dismisses on the positive button only and ignores any other button.
 */
package fma.app.util

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, `index`: Int) {
        if (`index` == DialogInterface.BUTTON_POSITIVE) {
            di.dismiss()
        }
    }
}
