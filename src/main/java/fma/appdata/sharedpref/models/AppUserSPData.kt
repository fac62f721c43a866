/*
 * Per-user data that records when each FalconAction was last flagged, so callers can test whether
 * it is still inside the configured cooldown.
 */
package fma.appdata.sharedpref.models

import fma.app.enums.FalconAction
import fma.app.util.AppConfig
import fma.app.util.extensions.getAndPutIfRequired
import fma.appdata.sharedpref.AppDataSharedPrefManager
import java.util.concurrent.TimeUnit

class AppUserSPData(id: String) : AppDataSharedPrefManager.BaseSharedPrefData(id) {
    private val pk = id.toLong()

    private val falconActionLastSpams = mutableMapOf<FalconAction, Long>()

    /**
     * With a 5-minute cooldown, a flag set 3 minutes ago is critical and one set 6 minutes ago is
     * not.
     */
    fun isActionCritical(action: FalconAction) = falconActionLastSpams.getAndPutIfRequired(action, 0L) > System.currentTimeMillis() - AppConfig.actionSpamCooldownMinutes() * TimeUnit.MINUTES.toMillis(1L)

    fun resetActionCritical(action: FalconAction) {
        // Writing 0 rather than removing the entry makes the check false at once; cache then
        // commits synchronously.
        falconActionLastSpams[action] = 0L
        cache()
    }

    fun setActionCritical(action: FalconAction) {
        falconActionLastSpams[action] = System.currentTimeMillis()
        cache()
    }
}
