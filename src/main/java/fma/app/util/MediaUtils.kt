/*
 * Groups media and UI helpers: random identifiers, message dialogs, JPEG encoding, compact count
 * formatting and saving downloads to the shared gallery. A save flows from downloadAndSave through
 * Glide into FileSaveTarget, then into saveToGallery. saveToGallery writes the bytes through
 * MediaStore or a public-directory file and posts a notification that opens the result. A shared
 * Gson instance is built once when the object initializes.
 */
package fma.app.util

import android.Manifest
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.SubscriptionUtil
import fma.app.notification.NotificationHelper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.lang.reflect.Modifier
import java.text.DateFormat
import java.text.DecimalFormat
import java.util.UUID
import kotlin.random.Random

object MediaUtils {
    @JvmStatic
    fun randomUuid() = UUID.randomUUID().toString()

    @JvmStatic
    fun randomString(length: Int): String {
        return (1..length)
            .map { Random.nextInt(0, ALLOWED_CHARS.size) }
            .map(ALLOWED_CHARS::get)
            .joinToString("")
    }

    private val ALLOWED_CHARS = ('a'..'z') + ('A'..'Z') + ('0'..'9')

    /**
     * Lets galleries list a file written by path; only the pre-Q branch calls it, since MediaStore
     * inserts need no scan.
     */
    private fun scanMediaFile(activity: BaseActivity, file: String) {
        try {
            MediaScannerConnection.scanFile(
                activity,
                arrayOf(file),
                null,
                MediaScanListener
            )
        } catch (e: Throwable) {
            // Scanning is best-effort, failures are ignored
        }
    }

    @JvmStatic
    fun showMessageDialog(text: String, activity: BaseActivity, okMessage: String?) {
        AlertDialog.Builder(activity)
            .setMessage(text)
            .setPositiveButton(okMessage ?: activity.getString(R.string.ok), DismissClickListener)
            .show()
    }

    /**
     * Encodes at JPEG quality 100 and then recycles the bitmap, so callers must not draw or reuse
     * it afterwards.
     */
    fun toJpegBytes(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val byteArray = stream.toByteArray()
        bitmap.recycle()
        return byteArray
    }

    /**
     * Negative counts return "-" and counts under 1000 print unchanged; larger ones are divided by
     * a power of 1000 and suffixed, so 1500 gives exp 1, 1.5 and "1.5k".
     */
    fun formatCount(count: Long): String {
        if (count < 0) return "-"
        if (count < 1000) return "" + count
        var exp = (Math.log(count.toDouble()) / Math.log(1000.0)).toInt()
        // Moves to the next suffix when rounding would show 1000 of the current unit: 999999 gives
        // exp 1, but 999.999 rounds to 1000, so exp becomes 2 and the result is "1m".
        if (Math.round(count / Math.pow(1000.0, exp.toDouble())) >= 1000) exp++
        val divided = count / Math.pow(1000.0, exp.toDouble())
        val thousand = divided.toInt()
        // Fewer decimals as the integer part grows: 1.23k, 12.3k, 123k.
        val format = when {
            thousand < 10 -> DecimalFormat("0.##")
            thousand < 100 -> DecimalFormat("0.#")
            else -> DecimalFormat("0")
        }
        return String.format("%s%c", format.format(count / Math.pow(1000.0, exp.toDouble())), "kmbtpe"[exp - 1])
    }

    /**
     * Only "mp4" counts as video and goes under DCIM; anything else is saved as JPEG under
     * Pictures, in both cases inside a folder named after the app, e.g. "photo_aB3xY9.jpg".
     */
    fun saveToGallery(baseActivity: BaseActivity, bytes: ByteArray, fileType: String, name: String) {

        // From API 29 MediaStore writes need no storage permission. Below it, saving runs only
        // when requestPermission returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || baseActivity.requestPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                112
            )
        ) {
            val isVideo = fileType == "mp4"
            val mime = if (isVideo) "video/mp4" else "image/jpeg"
            val ext = if (isVideo.not()) "jpg" else "mp4"
            val fileName = "${name}_${randomString(6)}.$ext"
            val appName = baseActivity.getString(R.string.app_name_)
            val saveDir = if (isVideo) Environment.DIRECTORY_DCIM else Environment.DIRECTORY_PICTURES
            val collection = if (isVideo) android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI else android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI

            val path: String?
            val uri: Uri?
            val os: OutputStream?

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val contentResolver = App.instance.contentResolver
                val fileDetails = ContentValues().apply {
                    put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(android.provider.MediaStore.MediaColumns.MIME_TYPE, mime)
                    put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, saveDir + File.separator + appName)
                }
                // From Q on, the file is created as a MediaStore row under RELATIVE_PATH; a null
                // insert result aborts with NullPointerException.
                uri = contentResolver.insert(collection, fileDetails) ?: throw NullPointerException()
                os = contentResolver.openOutputStream(uri)
                path = null
            } else
            {
                val file = File(Environment.getExternalStoragePublicDirectory(saveDir).toString(), appName)
                file.mkdirs()
                val fileToSave = File(file, fileName)
                path = fileToSave.absolutePath
                // Before Q, this FileProvider uri with authority "fma.app" is what the view intent
                // opens, hence the read grant added below.
                uri = FileProvider.getUriForFile(baseActivity, "fma.app", fileToSave)
                os = FileOutputStream(fileToSave)
            }

            // use closes the stream even if the write throws; a null stream skips writing.
            os?.use {
                it.write(bytes)
                it.flush()
            }

            path?.let { scanMediaFile(baseActivity, it) }

            val viewImageIntent = Intent(Intent.ACTION_VIEW, uri)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                viewImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val pendingIntent = PendingIntent.getActivity(
                baseActivity, 0, viewImageIntent, PendingIntent.FLAG_ONE_SHOT
            )
            // The notification id is the file name's hash, so saves with different random suffixes
            // normally get separate notifications.
            NotificationHelper.showNotificationWithIntent(
                fileName.hashCode(),
                R.drawable.ic_notification,
                R.string.download,
                baseActivity.getString(R.string.download_desc),
                pendingIntent
            )
        }
    }

    fun downloadAndSave(
        baseActivity: BaseActivity,
        link: String?,
        name: String,
        isVideo: Boolean,
        checkSubscription: Boolean
    ) {
        // The subscription check comes first: when required and no SKU is owned, the buy dialog is
        // shown and nothing downloads; a null link also does nothing.
        if (checkSubscription && SubscriptionUtil.hasOwnedSku().not()) {
            baseActivity.showBuyProDialog()
            return
        }
        link?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || baseActivity.requestPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    112
                )
            )
                Glide.with(baseActivity).asFile().load(it)
                    .into(FileSaveTarget(isVideo, baseActivity, name))
        }
    }

    val gson: Gson = GsonBuilder().apply {
        // Replacing Gson's default excluded modifiers with STATIC alone means transient fields are
        // serialized too.
        excludeFieldsWithModifiers(Modifier.STATIC)
        setDateFormat(DateFormat.FULL, DateFormat.FULL)
        // Characters such as < and & are written as-is rather than escaped.
        disableHtmlEscaping()
    }.create()
}
