/*
 * Gathers the story ids whose viewer lists should be refreshed for one user and passes them to
 * StoryViewerRefresherCore to run in the background. Ids given by the caller are used as they are,
 * each with a viewer count of 0, and the full-refresh flag is forced to false. With no ids given,
 * stories come from the user's story feed, or from the reels tray if the feed call fails, merged
 * with stored stories marked as needing a viewer refresh. Both API calls take callbacks, which
 * suspendCoroutine turns into suspending calls.
 */
package fma.app.works.refreshers.core

import app.falcon.App
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import retro.falconapi.models.output.Containers.UserStoryFeedOutput
import retro.falconapi.models.output.kt.ReelsTrayFeedResponseRootObject

object StoryViewerRefresher {
    suspend fun refreshStoryViewers(
        userPk: Long,
        isFullRefresh: Boolean,
        storyIds: List<String>,
    ) {
        val list: MutableList<StoryRefresherData> = storyIds.map {
            StoryRefresherData(it, 0)
        }.toMutableList()

        if (storyIds.isEmpty()) {
            // No stories given: collect them from the story feed, falling back to the reels tray

            val storyFeedList: List<StoryRefresherData> = try {
                val feed = suspendCoroutine<UserStoryFeedOutput> { c ->
                    App.instance.falconApiController.forUser(userPk).userStory(
                        success = { c.resume(it.body()!!) },
                        onError = { c.resumeWithException(it) }
                    )
                }
                feed.reel.items.map { StoryRefresherData(it.id, it.viewer_count ?: 0) }
            } catch (t: Throwable) {
                try {
                    val reelsTrayFeed = suspendCoroutine<ReelsTrayFeedResponseRootObject> { c ->
                        App.instance.falconApiController.forUser(userPk).reelsTray(
                            success = { c.resume(it.body()!!)  },
                            onError = { c.resumeWithException(it) }
                        )
                    }
                    // Uses the tray entry whose user pk matches; a missing user counts as pk 0,
                    // and no match gives an empty list.
                    reelsTrayFeed.tray.find { (it.user?.pk ?: 0L) == userPk }?.items?.map {
                        StoryRefresherData(it.id, it.viewer_count ?: 0)
                    } ?: emptyList()
                } catch (t: Throwable) {
                    emptyList()
                }
            }

            // Stored stories that still need a viewer refresh
            val newList = App.instance.database.userStoriesAUDao().viewerRefreshRequireds(userPk)
                .map { StoryRefresherData(it.storyIdWithPk, it.viewCount) }

            list.addAll(storyFeedList)
            // A stored story that is also in the feed is left out, so it is queued only once and
            // keeps the feed's viewer count.
            list.addAll(newList.filter { storyFeedList.none { storeFeedStory -> storeFeedStory.id == it.id } })

            // When neither source yields a story, no refresh run is started.
            if (list.isNotEmpty()) {
                StoryViewerRefresherCore(userPk, isFullRefresh, list).runInBackground()
            }
        } else {
            StoryViewerRefresherCore(userPk, false, list).runInBackground()
        }
    }
}
