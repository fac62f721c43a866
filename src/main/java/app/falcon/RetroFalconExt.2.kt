package app.falcon

import app.network.UserFeedService
import fma.app.util.extensions.getAndPutIfRequired
import fma.appdata.room.tables.BaseFalconStoryData
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.StoryTrayAU
import fma.appdata.room.tables.appuser.UserPostsAU
import fma.appdata.room.tables.falconusers.FalconUsers
import fma.appdata.room.tables.falconusers.UserPostsFU
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retro.falconapi.models.output.Containers.UserStoryFeedOutput
import retro.falconapi.models.output.FalconUserFullOutput
import retro.falconapi.models.output.TagFeedOutput
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun UserFeedService.callMediaInfoUpdateRoom(
    userPk: Long,
    mediaId: String,
    post: UserPostsAU?
): UserPostsAU? {
    return coroutineScope {
        globalMutex.withLock {
            // One lock per user and media id, so two refreshes of the same post never interleave
            // their read, update and insert.
            userLocks.getAndPutIfRequired(userPk.toString() + "mediaInfo" + mediaId, Mutex())
        }.withLock {
            val isSelf = userPk == userId
            suspendCoroutine<TagFeedOutput?> { c ->
                App.instance().falconApiController.forUser(userId)
                    .mediaInfo(mediaId, { c.resume(it.body()) }, { c.resumeWithException(it) })
            }?.let {
                if (it.items.isEmpty()) {
                    // An empty result leaves the stored post unchanged.
                    return@coroutineScope null
                }
                // The caller's post wins; otherwise it is loaded from the table for self or other
                // users.
                val p = post ?: (if (isSelf) {
                    App.instance().database.userPostsAUDao()
                        .getPost(mediaId, userId)
                } else {
                    App.instance().database.userPostsFUDao()
                        .getPost(mediaId, userId)
                }) ?: return@coroutineScope null
                p.updateFromFalconItemOutput(it.items[0])
                if (isSelf) {
                    App.instance().database.userPostsAUDao()
                        .insertPostList(arrayOf(p))
                } else {
                    App.instance().database.userPostsFUDao()
                        .insertPostList(arrayOf(p as UserPostsFU))
                }
                p
            }
        }
    }
}
suspend fun UserFeedService.callRoomSync() {
    coroutineScope {
        StoryTrayUpdateRoomCoroutine(this@callRoomSync)
    }
}
private val userInfoCache = LinkedHashMap<Long, Pair<Long, AppUsers>>()
suspend fun UserFeedService.callUserInfoUpdateRoom(
    userPk: Long = userId,
    dontUseCache: Boolean = false
    ): AppUsers? {
    return globalMutex.withLock {
        userLocks.getAndPutIfRequired(userPk.toString(), Mutex())
    }.withLock {
        val isSelf = userPk == userId
        if (!dontUseCache) {
            userInfoCache[userPk]?.let {
                // Entries are reused for 120 s; one stored at t serves until t + 120000 ms.
                if (it.first > System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(120)) {
                    return@withLock it.second
                }
            }
        }
        val output =
            suspendCoroutine<FalconUserFullOutput?> { cont ->
                App.instance().falconApiController
                    .forUser(userId)
                    .userInfo(
                        userPk,
                        { cont.resume(it.body()!!.user) },
                        { cont.resumeWithException(it) }
                    )
            }!!
        // Inconsistent output returns null without touching the database or the cache.
        if (!output.checkConsistent()) {
            return@withLock null
        }
        var body =
            if (isSelf) {
                App.instance().database.appUserDao()
                    .getAppUserWithPk(userPk)
            } else {
                App.instance().database.falconUserDao().getAppUserWithPk(userPk)
            }
        // Updates the stored row if one exists, otherwise builds a new one from the output.
        body =
            body?.updateFalconUserFullOutput(output)
                ?: if (isSelf) {
                    AppUsers.fromFalconUserFullOutput(output)
                } else {
                    FalconUsers.fromFalconUserFullOutput(output)
                }
        if (isSelf) {
            App.instance().dataRepository
                .insertUsers2(arrayOf(body))
        } else {
            App.instance().database.falconUserDao()
                .insertUsers(arrayOf(body as FalconUsers))
        }
        // Cached only after the insert, so a failed insert leaves no cache entry.
        userInfoCache[userPk] = System.currentTimeMillis() to body
        body as AppUsers
    }
}

private val storyFeedCache = LinkedHashMap<String, Long>()

private suspend fun UserFeedService.callUserStoryFeedListsForRoom(
    fUserPk: Long,
    addToDb: MutableList<StoryTrayAU>,
    addToDbStoryData: MutableList<BaseFalconStoryData>,
    addToDbUserData: MutableList<BaseFalconUserData>,
    dontUseCache: Boolean = false
) {
    coroutineScope {
        // Skips the fetch if this (userId, fUserPk) pair was synced in the last 10 seconds; a
        // missing entry counts as 0, so the first call always fetches.
        if (!dontUseCache && (storyFeedCache.get(userId.toString() + "_" + fUserPk) ?: 0) > System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(10)) {
            return@coroutineScope
        }
        val storytrayDao = App.instance().database.storyTrayAUDao()
        // Runs before the network call, so it happens even when the fetch returns no items.
        storytrayDao.deleteMissingData(fUserPk)
        val res = suspendCoroutine<UserStoryFeedOutput?> { cont ->
            App.instance().falconApiController
                .forUser(userId)
                .userStoryFeed(fUserPk, { cont.resume(it.body()) }, { cont.resumeWithException(it) })
        }?.reel ?: return@coroutineScope
        val items = res.items ?: return@coroutineScope
        if (items.isEmpty()) {
            return@coroutineScope
        }
        val others = storytrayDao.getNonExpiredStoriesList(userId, fUserPk)
        var found: Any?
        res.user?.let { itt ->
            found = addToDbUserData.find { i -> i.pk == itt.pk }
            if (found == null) {
                addToDbUserData.add(
                    BaseFalconUserData(
                        itt.pk,
                        itt.username,
                        itt.full_name,
                        itt.profile_pic_url
                    )
                )
            }
        }
        // A tray row is queued only if already in addToDb or among stored non-expired stories; new
        // stories go to story data only.
        for (u in items) {
            val dt = addToDb.find { i -> i.mediaId == u.pk }
            if (dt == null) {
                val dt2 = others.find { i -> i.story?.storyId == u.pk }
                dt2?.let { f ->
                    f.tray.seen = if (u.taken_at > res.seen) 0 else 1
                    addToDb.add(f.tray)
                }
            } else {
                dt.seen = if (u.taken_at > res.seen) 0 else 1
            }
            // Deduplicates across calls that share the same list.
            found = addToDbStoryData.find { i -> (i.storyIdWithPk) == u.id }
            if (found == null) {
                val s = BaseFalconStoryData.fromStoryOutput(u)
                addToDbStoryData.add(s)
            }
        }
        // Stamped only after a non-empty reel was processed; early returns leave the pair
        // unstamped so the next call fetches again.
        storyFeedCache[(userId.toString() + "_" + fUserPk)] = System.currentTimeMillis()
    }
}


suspend fun UserFeedService.callUserStoryFeedUpdateRoom(
    fUserPk: Long
) {
    coroutineScope {
        globalMutex.withLock {
            // Keyed on the account userId alone, so story feed updates for every fUserPk run one
            // at a time, which also serialises use of storyFeedCache.
            userLocks.getAndPutIfRequired(userId.toString() + "storyfeed", Mutex())
        }.withLock {
            val toAddStoryTray = mutableListOf<StoryTrayAU>()
            val toAddStoryData = mutableListOf<BaseFalconStoryData>()
            val toAddUserData = mutableListOf<BaseFalconUserData>()

            callUserStoryFeedListsForRoom(fUserPk, toAddStoryTray, toAddStoryData, toAddUserData)

            // Each write starts only when its list is non-empty; the three run concurrently.
            val q2 =
                if (toAddStoryTray.isNotEmpty()) async {
                    updateStoryTrays(
                        toAddStoryTray
                    )
                } else null

            val q =
                if (toAddStoryData.isNotEmpty()) async {
                    updateStoryData(
                        toAddStoryData
                    )
                } else null

            val q3 = if(toAddUserData.isNotEmpty()) async {
                updateUserData(toAddUserData)
            } else null

            // coroutineScope should implicitly wait for all the async tasks to be completed
            q2?.await()
            q?.await()
            q3?.await()
        }
    }
}

/**
 * Only guards lookups in userLocks; the real work runs under the per-key mutex it returns, so
 * calls with different keys can proceed concurrently.
 */
private val globalMutex = Mutex()
private val userLocks: MutableMap<String, Mutex> = mutableMapOf()
