/*
 * Persists install time, last-shown time and an open counter in the "socanalytics" SPreferences
 * store. The first getInstance call builds the only instance, and its init records install time
 * once and increments the counter, so the count grows once per process.
 */
package dorrarix.app.prefs

import android.content.Context
import androidx.annotation.Keep
import dev.fatihdogan.android.spreferences.SPreferences

@Keep
internal class SocRatePrefs private constructor(context: Context) :
    SPreferences(context, "socanalytics", SPreferences.SaveMode.COMMIT) {

    internal var installTime: Long by longPref()

    internal var lastShownTime: Long by longPref()

    internal fun setLastShownTime() {
        lastShownTime = System.currentTimeMillis()
    }

    internal var appOpenTimes: Int by intPref()


    init {
        if (installTime == 0L) {
            installTime = System.currentTimeMillis()
        }

        // The cap stops the increment before it can overflow past Int.MAX_VALUE.
        if (appOpenTimes < Int.MAX_VALUE - 1) appOpenTimes++
    }


    companion object {

        private lateinit var instance: SocRatePrefs

        /**
         * Later calls ignore the passed context and return the first instance.
         */
        fun getInstance(context: Context): SocRatePrefs {
            if (!::instance.isInitialized) {
                instance = SocRatePrefs(context)
            }
            return instance
        }
    }
}
