/*
 * Decides whether fUserPk should be added as a PROFILE_VIEWERS activity for the refreshed profile.
 * It first reads the stored follow-list entry, then asks the API for the friendship status through
 * suspendCoroutine and the ProfileViewerFriendship callbacks. A status of not followed records the
 * activity, and a status of followed records nothing. A reached request limit, a failed call or a
 * missing status all end in the catch branch.
 */
package fma.app.works.refreshers.core

import app.falcon.App
import fma.app.enums.ActivityTypes
import fma.app.util.AppConfig
import fma.appdata.room.tables.appuser.ActivitiesAU
import kotlin.coroutines.suspendCoroutine
import retro.falconapi.errors.FalconError
import retro.falconapi.errors.UnknownFalconError
import retro.falconapi.models.output.BaseFalconOutput
import retro.falconapi.models.output.FalconFeed.FalconFriendshipStatusOutput

internal class ProfileViewerFetch<REFR : RefreshTask, MEMLIST, PAGINGOUTPUT : BaseFalconOutput, DB>(
    private val refresher: BaseRefresherCore<REFR, MEMLIST, PAGINGOUTPUT, DB>,
    private val fUserPk: Long
    ) {
        suspend fun run() {
            val database = App.instance.database
            val followEntry = database.followListsAUDao().getUser(refresher.profileId, fUserPk)
            // An entry with followerListNow equal to 1 ends the run before any request is counted.
            followEntry?.let{
                if (it.followerListNow == 1) {
                    // Already in the follower list, so not a profile viewer.
                    return
                }
            }

            try {
                val pendingRequests = refresher.pendingRequests.addAndGet(1)
                if (pendingRequests >= AppConfig.requestLimit) {
                    // Throwing here sends a request-limited run into the same stored-entry
                    // fallback as a failed call.
                    throw FalconError()
                }

                val r = suspendCoroutine<FalconFriendshipStatusOutput?> {
                    App.instance.falconApiController.forUser(refresher.userId)
                        .friendshipStatus(
                            fUserPk,
                            ProfileViewerFriendshipSuccess(it),
                            ProfileViewerFriendshipError(it)
                        )
                }

                if (r?.followed_by == false) {
                    refresher.addActivity(
                        ActivitiesAU(
                            refresher.profileId,
                            fUserPk,
                            ActivityTypes.PROFILE_VIEWERS
                        )
                    )
                    return
                }
                // A null status, from either a null body or a null followed_by field, is turned
                // into an error so that the stored entry decides.
                if (r?.followed_by == null) {
                    throw UnknownFalconError()
                }

            } catch (e: Throwable) {
                // On any failure, fall back to the stored follower list entry.
                if (followEntry != null && followEntry.followerListNow < 1
                ) {
                    // Since a followerListNow of 1 has already returned, only entries at 0 or
                    // below are recorded here; with no stored entry, nothing is recorded.
                    refresher.addActivity(
                        ActivitiesAU(
                            refresher.profileId,
                            fUserPk,
                            ActivityTypes.PROFILE_VIEWERS
                        )
                    )
                }
            }
        }
    }
