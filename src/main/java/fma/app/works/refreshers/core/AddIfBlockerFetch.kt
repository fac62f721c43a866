/*
 * Looks up fUserPk through the refreshed account, and when that lookup fails with NotFoundError,
 * repeats it through account 0; if that second lookup succeeds, a BLOCKED_BY activity is recorded.
 * A successful first lookup, a reached request limit or any other error ends the run with nothing
 * recorded. The suspendCoroutine calls turn the callback-based userInfo API into suspension, and
 * the Blocker success and error classes resume or fail the coroutine.
 */
package fma.app.works.refreshers.core

import app.falcon.App
import fma.app.enums.ActivityTypes
import fma.app.util.AppConfig
import fma.appdata.room.tables.appuser.ActivitiesAU
import kotlin.coroutines.suspendCoroutine
import retro.falconapi.errors.NotFoundError
import retro.falconapi.models.output.BaseFalconOutput
import retro.falconapi.models.output.Containers.UserInfoContainerFalconOutput

internal class AddIfBlockerFetch<REFR : RefreshTask, MEMLIST, PAGINGOUTPUT : BaseFalconOutput, DB>(
    private val refresher: BaseRefresherCore<REFR, MEMLIST, PAGINGOUTPUT, DB>,
    private val fUserPk: Long
) {
    suspend fun run() {
        try {
            // The counter rises before the check, so with a requestLimit of 3 the first two calls
            // go on and the third and later return without any lookup.
            val pendingRequests = refresher.pendingRequests.addAndGet(1)
            if (pendingRequests >= AppConfig.requestLimit) {
                return
            }

            suspendCoroutine<UserInfoContainerFalconOutput?> {
                App.instance.falconApiController.forUser(refresher.userId)
                    .userInfo(
                        fUserPk,
                        BlockerUserInfoSuccess(it),
                        BlockerUserInfoError(it)
                    )
            }

        } catch (ex: NotFoundError) {
            // Look the user up again with account 0; a hit means the user is only hidden from this account.
            try {
                suspendCoroutine<UserInfoContainerFalconOutput?> {
                    App.instance.falconApiController.forUser(0L)
                        .userInfo(
                            fUserPk,
                            BlockerFallbackSuccess(it),
                            BlockerFallbackError(it)
                        )
                }
                refresher.addActivity(
                    ActivitiesAU(
                        refresher.profileId,
                        fUserPk,
                        ActivityTypes.BLOCKED_BY
                    )
                )

            } catch (n: Throwable) {    // other errors are ignored
            }
        } catch (e: Throwable) {    // other errors are ignored
        }
    }
}
