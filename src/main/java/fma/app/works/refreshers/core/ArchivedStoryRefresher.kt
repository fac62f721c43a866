/*
 * Loads a user's archived story items, then either hands them to a UserStoriesRefresher or, when
 * there are none, publishes a refresh state that has already ended. The API's two callbacks are
 * bridged into one suspension, so the rest of the method runs in sequence. The user's stored
 * stories row is read before either branch runs.
 */
package fma.app.works.refreshers.core

import androidx.lifecycle.MutableLiveData
import app.falcon.App
import retro.falconapi.models.output.kt.ArchivedItemsRootObject
import kotlin.coroutines.suspendCoroutine

object ArchivedStoryRefresher {
    suspend fun refreshArchivedStories(userPk: Long, isFirstLoad: Boolean, useLocalUser: Boolean) {
        // Any failure ends the refresh silently
        try {
            val api = App.instance
                .falconApiController
                .forUser(userPk)

            // Suspends until one of the two callbacks resumes cont; if the error callback resumes
            // it, the exception lands in the catch below.
            val archivedItemsRoot = suspendCoroutine<ArchivedItemsRootObject> { cont ->
                api.archivedStories(
                    ArchivedItemsSuccessCallback(cont),
                    ArchivedItemsErrorCallback(cont)
                )
            }


            val userStoriesAUDao = App.instance
                .database
                .userStoriesAUDao()

            // Fetches at most one stored row for this user; when useLocalUser is set it becomes
            // the refresher's starting data, and otherwise null is passed.
            val userStoriesAUs = userStoriesAUDao.allListPagingManual(
                userId = userPk,
                limit = 1,
                from = 0,
                to = 0
            )

            if (archivedItemsRoot.items.isNotEmpty()) {
                UserStoriesRefresher(
                    targetUserId = userPk,
                    localOnly = isFirstLoad,
                    dateIds = archivedItemsRoot.items,
                    userStories = if (userStoriesAUs.isNotEmpty() && useLocalUser) userStoriesAUs[0] else null
                ).runInBackground()

            } else {
                val archiveStoryRefreshInfo =
                    MutableLiveData<ArchivedStoryRefreshInfo>()
                val userArchiveStoriesMap =
                    App.instance.dataRepository.archivedStoryRefreshers

                val map = App.instance.dataRepository.archivedStoryRefreshers.value!!
                // Registers this user's refresh state, then posts the map again so observers are
                // notified.
                map[userPk] = archiveStoryRefreshInfo
                userArchiveStoriesMap.postValue(map)

                // With no archived items there is nothing to load, so the posted state is marked
                // as successfully finished and carries a count of 0.
                archiveStoryRefreshInfo.postValue(ArchivedStoryRefreshInfo(
                    userPk,
                    userPk,
                    0
                ).also {
                    it.ended = true

                    it.step = RefreshSteps.ENDED_SUCCESS
                })

            }
        } catch (e: Throwable) {
        }
    }

}
