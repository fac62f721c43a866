/*
 * Decides whether to start a blocker check for the user fUserPk on the refresher's own profile,
 * and launches AddIfBlockerFetch in the given scope when it does.
 */
package fma.app.works.refreshers.core

import fma.app.enums.ActivityTypes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retro.falconapi.models.output.BaseFalconOutput

internal class AddIfBlocker<REFR : RefreshTask, MEMLIST, PAGINGOUTPUT : BaseFalconOutput, DB>(
    private val refresher: BaseRefresherCore<REFR, MEMLIST, PAGINGOUTPUT, DB>,
    private val fUserPk: Long
    ) {
        fun run(scope: CoroutineScope){
            if(refresher.isOwnProfile){
                // If pendingActivityList already holds a BLOCKED_BY entry for this user and
                // profile, no new fetch is launched.
                if(refresher.pendingActivityList.find {
                        it.activityType==ActivityTypes.BLOCKED_BY && it.fUserPk==fUserPk && it.pk==refresher.profileId
                    } == null){
                    // The launched Job is kept in pendingDeferreds alongside the other pending
                    // work.
                    refresher.pendingDeferreds.add(
                        scope.launch {
                            AddIfBlockerFetch(refresher, fUserPk).run()
                        })
                }
            }
        }
    }
