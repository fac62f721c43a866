/*
 * Base for serializable document models. Each instance stamps its creation time in epoch
 * milliseconds and as a UTC timestamp string, and gets an 8-character random id. updateTime stays
 * null until a write sets it.
 */
package fma.app.firestore

import fma.app.util.MediaUtils
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

abstract class BaseDocument : Serializable {
    private val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
    private val tz = TimeZone.getTimeZone("UTC")

    val creationTime: Long
    val creationTimeFormatted: String

    val randomId: String = MediaUtils.randomString(8)
    var updateTime: Long? = null

    init {
        format.timeZone = tz
        creationTime = System.currentTimeMillis()
        creationTimeFormatted = format.format(Date(creationTime))
    }
}
