package fma.app.util

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.k.c
import com.bumptech.glide.request.l.b
import fma.app.activities.BaseActivity
import java.io.File

class FileSaveTarget( private val isVideo: Boolean, private val activity: BaseActivity,
                      private val name: String) : c<File>() {

    override fun c(resource: File, transition: b<in File>?) {
        // The whole file is read into memory. The saved extension follows isVideo, not the file's
        // content.
        MediaUtils.saveToGallery(activity, resource.readBytes(), if (isVideo) "mp4" else "jpg", name)
    }

    override fun m(drawable: Drawable?) {}
}
