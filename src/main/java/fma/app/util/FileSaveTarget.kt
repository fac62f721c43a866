/*
 * Glide target that reads a downloaded file fully into memory and passes it to
 * MediaUtils.saveToGallery, as mp4 when isVideo is set and as jpg otherwise. Clearing is a no-op
 * because nothing is held.
 */
package fma.app.util

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import fma.app.activities.BaseActivity
import java.io.File

class FileSaveTarget( private val isVideo: Boolean, private val activity: BaseActivity,
                      private val name: String) : CustomTarget<File>() {

    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        MediaUtils.saveToGallery(activity, resource.readBytes(), if (isVideo) "mp4" else "jpg", name)
    }

    override fun onLoadCleared(drawable: Drawable?) {}
}
