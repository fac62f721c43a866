/*
 * Runs one refresh pass for a refresher core, storing all progress in that core's fields and maps.
 * It resets per-tag state, reads the app user and, for another profile, that profile's user from
 * the local database, then refetches both from the API. Progress goes to refreshLiveData as a
 * refreshInfo step at each stage. The users must be resolved before any paging starts; if a
 * required user is still missing, the pass ends with FAIL_USER_INFO and no tag is paged.
 */
package fma.app.works.refreshers.core

import app.falcon.App
import fma.appdata.room.tables.falconusers.FalconUsers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import app.falcon.callUserInfoUpdateRoom
import retro.falconapi.models.output.BaseFalconOutput

/**
 * Holds no state of its own; invoke reads and writes everything through the wrapped refresher.
 */
internal class BaseRefresherRunLambda<REFR : RefreshTask,
        MEMLIST,
        PAGINGOUTPUT : BaseFalconOutput,
        DB>(private val refresher: BaseRefresherCore<REFR, MEMLIST, PAGINGOUTPUT, DB>) {

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        refresher.pagingDateChecker = coroutineScope.coroutineContext
        val tags = refresher.getTags()
        refresher.finishRefresh()
        // Every tag starts with no value, an empty in-memory list, paging not completed and
        // database update enabled.
        tags.forEach { tag ->
            refresher.tagValues[tag] = null
            refresher.memoryMap[tag] = ArrayList()
            refresher.pagingCompletedMap[tag] = false
            refresher.dbUpdateMap[tag] = true
        }
        if (refresher.isViewer()) {
            // The !! requires a map here; posting it again is what makes LiveData notify observers
            // of the in-place change.
            val map = refresher.refreshLiveMap.value!!.apply {
                this[refresher.profileId] = refresher.refreshLiveData
            }
            refresher.refreshLiveMap.postValue(map)
        }
        var aUser = App.instance.dataRepository.findUser(refresher.userId)
        var fUser =
            if (!refresher.isOwnProfile) App.instance.database.falconUserDao()
                .getAppUserWithPk(refresher.profileId) else null
        // The local record used for the first progress post is the app user for the own profile,
        // otherwise the stored user for profileId.
        var user = (if (refresher.isOwnProfile) aUser else fUser)

        if (!refresher.isOwnProfile) {
            val users = App.instance.database.trackersDao()
                .trackerUserData(refresher.getUserIdField(), refresher.targetUserId ?: -2)
            // Trackers are used exactly when a tracker row exists, and lastProfileId takes its
            // creation time, or 0 without one.
            refresher.isUsingTrackers = users != null
            refresher.lastProfileId = users?.creationTime ?: 0
        }
        // With no local user nothing is posted here, and refreshInfo keeps whatever value it had
        // before.
        user?.let {
            refresher.refreshInfo = refresher.refreshInfoFor(it)
            refresher.refreshInfo.step = RefreshSteps.USER_INFO
            refresher.refreshLiveData.postValue(refresher.refreshInfo)
        }
        // A failed fetch counts as no fetched user.
        var fetchedAppUser = runCatching { App.instance.falconApiController.forUser(refresher.userId)
            .callUserInfoUpdateRoom(refresher.userId) }.getOrNull()
        // A fetched user replaces the stored one only when non-null, so a failed call falls back
        // to the local record.
        aUser = if (fetchedAppUser != null) fetchedAppUser else aUser
        var fetchedFUser =
            if (!refresher.isOwnProfile)
                // The result is kept only if it is a FalconUsers; any other type becomes null.
                runCatching { App.instance.falconApiController.forUser(refresher.userId)
                    .callUserInfoUpdateRoom(refresher.profileId) }.getOrNull() as? FalconUsers
            else null

        fUser = if (fetchedFUser != null) fetchedFUser else fUser

        // For another profile both users are required; for the own profile only the app user is.
        if (aUser == null || (!refresher.isOwnProfile && fUser == null)) {
            refresher.refreshInfo.ended = true
            refresher.refreshInfo.step = RefreshSteps.FAIL_USER_INFO
            refresher.refreshLiveData.postValue(refresher.refreshInfo)
        } else {
            refresher.appUser = aUser
            fUser?.let {
                refresher.fUser = it
            }
            // This replaces the refreshInfo that was built from the local user.
            refresher.refreshInfo = refresher.newRefreshInfo()
            refresher.refreshInfo.step = RefreshSteps.LISTS
            refresher.refreshLiveData.postValue(refresher.refreshInfo)
            if (refresher.shouldContinueRefresh()) {
                // Page all tags concurrently and wait for every one of them.
                tags.map {
                    coroutineScope.async {
                        ScopedRefreshAction(
                            it,
                            refresher,
                            coroutineScope
                        ).run()
                    }
                }.awaitAll()
            } else {
                // Without the concurrent path, tags are paged one after another in this coroutine.
                tags.forEach { tag ->
                    refresher.doPaging(tag)
                }
            }
        }
    }


}
