/*
 * Decides, for the user fUserPk on the refresher's own profile, whether to record a
 * PROFILE_VIEWERS activity at once or to launch ProfileViewerFetch to check the friendship first;
 * nothing happens when such an activity is already pending.
 */
package fma.app.works.refreshers.core

import fma.app.enums.ActivityTypes
import fma.app.util.AppConfig
import fma.appdata.room.tables.appuser.ActivitiesAU
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retro.falconapi.models.output.BaseFalconOutput

internal class AddIfProfileViewer<REFR : RefreshTask, MEMLIST, PAGINGOUTPUT : BaseFalconOutput, DB>(
        private val refresher: BaseRefresherCore<REFR, MEMLIST, PAGINGOUTPUT, DB>,
        private val fUserPk: Long,
        private val isNewFollower: Boolean,
        private val takenAt: Long //timestamp (in seconds)
    ) {
        fun run(scope: CoroutineScope){
            if(refresher.isOwnProfile) {
                if(refresher.pendingActivityList.find {
                        it.activityType==ActivityTypes.PROFILE_VIEWERS && it.fUserPk==fUserPk && it.pk==refresher.profileId
                    } == null){
                    // takenAt is in seconds, so it is scaled to milliseconds. With a one-day
                    // window, a takenAt two hours old goes to the fetch, while one thirty hours
                    // old, or any new follower, is recorded directly; a takenAt of -1 skips the
                    // age test.
                    if (!isNewFollower && (takenAt == -1L || takenAt * 1000 >= System.currentTimeMillis() - AppConfig.profileViewerWindowMillis)) {
                        refresher.pendingDeferreds.add(scope.launch {
                            ProfileViewerFetch(
                                refresher,
                                fUserPk
                            ).run()
                        })
                    } else {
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
    }
