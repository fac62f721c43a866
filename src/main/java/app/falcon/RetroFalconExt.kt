package app.falcon

import app.network.UserFeedService
import fma.app.util.extensions.getAndPutIfRequired
import fma.appdata.room.tables.BaseFalconStoryData
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.StoryTrayAU
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retro.falconapi.models.output.kt.ReelsTrayFeedResponseRootObject
import kotlin.coroutines.suspendCoroutine

suspend fun UserFeedService.callStoryTrayUpdateRoom(): Unit = coroutineScope {
    // The lock map is read and updated only while holding the global mutex, so callers for the
    // same user reach it one at a time.
    getGlobalMutex().withLock {
        getAndPutIfRequired(getUserLocks(), "${userId}tray", Mutex())
    }.apply {
        // An update for this user is already running
        if (isLocked)
            return@coroutineScope
        withLock {
            // Bridges the subscribe callbacks into a suspend call; a null result skips the update.
            val storyTray = suspendCoroutine<ReelsTrayFeedResponseRootObject?> { cont ->
                App.getInstance().falconApiController.reelsTrayFeed(userId)
                    .subscribe(ReelsTrayResponseHandler(cont), ReelsTrayErrorHandler(cont))
            }
            // A null or empty tray leaves the database untouched, old ranks included.
            if (storyTray != null && storyTray.tray.isNotEmpty()) {
                val baseFalconUserData = arrayListOf<BaseFalconUserData>()
                val baseFalconStoryData = arrayListOf<BaseFalconStoryData>()
                val storyTrayAUs = arrayListOf<StoryTrayAU>()
                val trayDeferredList: MutableList<Deferred<Any?>> = mutableListOf()
                storyTray.tray.forEachIndexed { i, trayItem ->
                    val u = trayItem.user ?: return@forEachIndexed
                    val userId: Long = u.pk
                    baseFalconUserData.add(
                        BaseFalconUserData(
                            userId = userId,
                            username = u.username,
                            fullName = u.full_name,
                            profilePicUrl = u.profile_pic_url,
                        )
                    )
                    trayItem.media_ids.forEach { mediaId ->
                        storyTrayAUs.add(
                            StoryTrayAU(
                                fromUser = this@callStoryTrayUpdateRoom.userId,
                                mediaId = mediaId,
                                fromMediaId = userId,
                                rankedPosition = trayItem.ranked_position,
                            )
                        )
                    }
                    if (trayItem.items != null)
                        trayItem.items?.forEach {
                            // A story taken after the tray's seen time is marked unseen (0),
                            // otherwise seen (1).
                            storyTrayAUs.find { st -> st.mediaId == it.pk }?.seen = if (it.taken_at > trayItem.seen) 0 else 1
                            baseFalconStoryData.add(BaseFalconStoryData.fromStoryOutput(it))
                        }
                    // Beyond the first five tray entries only the media ids are stored
                    else if (i>=5)
                        trayItem.media_ids.forEach {
                            baseFalconStoryData.add(BaseFalconStoryData(media_id = it, fromMediaId = userId))
                        }
                    else trayDeferredList.add(
                        async {
                            // Story data for the first five entries without items is fetched in
                            // parallel; the handler appends to baseFalconStoryData.
                            suspendCoroutine<Unit> { cont ->
                                App.getInstance().falconApiController.storyData(this@callStoryTrayUpdateRoom.userId, userId)
                                    .subscribe(StoryDataResponseHandler(baseFalconStoryData, cont), StoryDataErrorHandler(cont))
                            }
                        }
                    )
                }
                // Runs before the new rows are inserted, so the inserts below are not reset.
                App.getInstance().appDatabase.storyTrayAUDao().resetOldStoryRanks(userId)
                // Must finish before the story data insert, since these fetches fill
                // baseFalconStoryData.
                trayDeferredList.awaitAll()
                // The three inserts run concurrently; an empty list skips its insert.
                val storyTrayJob = if (storyTrayAUs.isNotEmpty()) async {
                    App.getInstance().appDatabase.storyTrayAUDao().insert(storyTrayAUs)
                } else null
                val storyDataJob = if (baseFalconStoryData.isNotEmpty()) async {
                    App.getInstance().appDatabase.baseStoryDataDao()
                        .insertNewItems(baseFalconStoryData)
                } else null
                val userDataJob = if (baseFalconUserData.isNotEmpty()) async {
                    App.getInstance().appDatabase.baseUserDataDao()
                        .insertNewItems(baseFalconUserData)
                } else null
                storyTrayJob?.await()
                storyDataJob?.await()
                userDataJob?.await()
            }
        }
    }
}
