package fma.app.util

import android.content.Context
import android.webkit.MimeTypeMap
import java.io.File
import java.security.MessageDigest

/** Where the video cache proxy keeps its files, and how it names them. */
object CacheUtil {

    fun cacheDirectory(context: Context): File = File(context.cacheDir, "video-cache")

    /**
     * Names a cached file after its URL without the query, which changes between requests for the
     * same media file: the MD5 of that part, plus its extension.
     */
    class FileNameGenerator : com.danikula.videocache.file.FileNameGenerator {
        override fun generate(url: String): String {
            val path = url.substringBefore('?')
            val name = MessageDigest.getInstance("MD5").digest(path.toByteArray())
                .joinToString("") { "%02x".format(it) }
            val extension = MimeTypeMap.getFileExtensionFromUrl(path)
            return if (extension.isNullOrEmpty()) name else "$name.$extension"
        }
    }
}
