/*
 * Millisecond durations as Int: a minute is 60000 and an hour 3600000.
 */
package fma.app.util

object TimeConstants {
    val minuteMillis = 1000 * 60
    private val hourMillis = 1000 * 60 * 60
}
