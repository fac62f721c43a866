/*
 * Device-wide data stored under the fixed id UserContext: device id, a UUID, timestamps and the
 * current user; appUUID is random for each fresh instance and comes back from JSON once saved.
 */
package fma.appdata.sharedpref.models

import android.provider.Settings
import app.falcon.App
import fma.appdata.sharedpref.AppDataSharedPrefManager
import java.util.UUID

class AppContextSPData : AppDataSharedPrefManager.BaseSharedPrefData(ID) {

    companion object {
        const val ID = "UserContext"
    }

    val deviceId = "android-${Settings.Secure.getString(App.instance.contentResolver, Settings.Secure.ANDROID_ID)}"

    val appUUID = UUID.randomUUID().toString()

    val deviceIdHash: Long
        get() {
            // For a deviceId of "ab": 17*61+97=1134, then 1134*61+98=69272; long overflow wraps
            // without error.
            var hash = 17L
            for (d in deviceId) {
                hash = hash * 61 + d.toInt()
            }
            return hash
        }

    var creationTime = System.currentTimeMillis()

    var ratePopupShownTime = 0L

    var currentUser = 0L
}
