/*
 * Completes one tag's refresh once its paging has stopped. After a guard on the shared core's
 * state, it runs the database step and tag preparation concurrently, then finishes the tag and
 * empties its member list. When all paging is done or the refresh failed, it saves activity and
 * posts an ended state through the core's live data.
 */
package fma.app.works.refreshers.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import retro.falconapi.models.output.BaseFalconOutput

class ProcessDataBaseAction<REFR : RefreshTask, MEMLIST, PAGINGOUTPUT : BaseFalconOutput, DB>(
    private val baseRefresherCore: BaseRefresherCore<REFR, MEMLIST, PAGINGOUTPUT, DB>,
    private val tag: String, private val preConditionFailed: Boolean
) {

    suspend fun CoroutineScope.run() {

        // Returns early when a non-local refresh failed, or when paging is unfinished for a
        // multi-tag refresh, unless that refresh is local, failed and has a blank tag.
        if ((baseRefresherCore.isFailed && !baseRefresherCore.isLocalOnly) || !baseRefresherCore.allPagingCompleted() && ((!baseRefresherCore.isLocalOnly) || (!baseRefresherCore.isFailed || tag.isNotBlank())) && !baseRefresherCore.isSingleTag())
            return

        baseRefresherCore.onDbProcessing(tag)

        try {
            if (!preConditionFailed) {
                val dbJob = async {
                    baseRefresherCore.processWithDb(tag)
                }
                val prepareJob = async {
                    baseRefresherCore.prepareTag(tag)
                }

                // Both jobs are awaited before finishTag so it sees both results, and a failure in
                // either one reaches the catch.
                dbJob.await()

                prepareJob.await()

                baseRefresherCore.finishTag(tag)

                baseRefresherCore.getMemberList(tag).clear()
            }
            if ((baseRefresherCore.allPagingCompleted() || baseRefresherCore.isFailed)) {
                baseRefresherCore.saveActivityList()

                baseRefresherCore.refreshInfo.ended = true
                baseRefresherCore.refreshInfo.step =
                    if (baseRefresherCore.isFailed) RefreshSteps.FAIL_PROCESS else RefreshSteps.ENDED_SUCCESS
                baseRefresherCore.refreshLiveData.postValue(baseRefresherCore.refreshInfo)
            }
        } catch (e: Throwable) {
            baseRefresherCore.refreshInfo.ended = true
            baseRefresherCore.refreshInfo.step =
                RefreshSteps.FAIL_PROCESS
            baseRefresherCore.refreshLiveData.postValue(baseRefresherCore.refreshInfo)
        }
    }
}
