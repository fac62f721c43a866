/*
 * Copies story-tray, media, user-info and story-feed data for the account of a UserFeedService
 * from the falcon API into Room tables. Each entry point first holds globalMutex only long enough
 * to pass a key and a fresh Mutex to getAndPutIfRequired on userLocks, then does its request and
 * writes under the Mutex it gets back. Callback-style API requests are turned into suspend calls
 * with suspendCoroutine. The tray sync collects user, story and tray rows into lists, lets
 * per-user story-feed jobs add to the same lists, and then writes each list with its own async
 * insert. User info and story feeds keep in-memory timestamps that skip a repeat request within
 * 120 and 10 seconds.
 */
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
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retro.falconapi.models.output.Containers.UserStoryFeedOutput
import retro.falconapi.models.output.FalconUserFullOutput
import retro.falconapi.models.output.TagFeedOutput
import retro.falconapi.models.output.kt.ReelsTrayFeedResponseRootObject

/**
 * Fetches the story tray of userId and writes tray rows, story data and user data, returning early
 * when the lock for this user's tray key is already held.
 */
suspend fun UserFeedService.callStoryTrayUpdateRoom(): Unit = coroutineScope {
    globalMutex.withLock {
        userLocks.getAndPutIfRequired("${userId}tray", Mutex())
    }.apply {
        // An update for this user is already running
        if (isLocked)
            return@coroutineScope
        withLock {
            // Bridges the request callbacks into a suspend call; a null result skips the update.
            val storyTray = suspendCoroutine<ReelsTrayFeedResponseRootObject?> { cont ->
                App.instance.falconApiController.forUser(userId)
                    .reelsTray(ReelsTrayResponseHandler(cont), ReelsTrayErrorHandler(cont))
            }
            // A null or empty tray leaves the database untouched, including the rank reset below.
            if (storyTray != null && storyTray.tray.isNotEmpty()) {
                val baseFalconUserData = arrayListOf<BaseFalconUserData>()
                val baseFalconStoryData = arrayListOf<BaseFalconStoryData>()
                val storyTrayAUs = arrayListOf<StoryTrayAU>()
                val trayDeferredList: MutableList<Deferred<Unit>> = mutableListOf()
                storyTray.tray.forEachIndexed { i, trayItem ->
                    val u = trayItem.user ?: return@forEachIndexed
                    val userId: Long = u.pk
                    baseFalconUserData.add(
                        BaseFalconUserData(
                            pk = userId,
                            username = u.username,
                            fullName = u.full_name,
                            profilePicUrl = u.profile_pic_url,
                        )
                    )
                    // One StoryTrayAU per media id, keyed by the account's userId and carrying the
                    // tray user's pk and ranked_position; seen is set below only for ids that also
                    // appear in items.
                    trayItem.media_ids.forEach { mediaId ->
                        storyTrayAUs.add(
                            StoryTrayAU(
                                pk = this@callStoryTrayUpdateRoom.userId,
                                mediaId = mediaId,
                                fUserPk = userId,
                                rank = trayItem.ranked_position,
                            )
                        )
                    }
                    if (trayItem.items != null)
                        trayItem.items?.forEach {
                            // Seen is 0 when the story was taken after the tray entry's seen time,
                            // else 1; for example, taken_at 200 with seen 150 gives 0. The find
                            // searches every tray row gathered so far, matching mediaId to the
                            // item pk.
                            storyTrayAUs.find { st -> st.mediaId == it.pk }?.seen = if (it.taken_at > trayItem.seen) 0 else 1
                            baseFalconStoryData.add(BaseFalconStoryData.fromStoryOutput(it))
                        }
                    // Beyond the first five tray entries only the media ids are stored
                    else if (i>=5)
                        trayItem.media_ids.forEach {
                            // These rows carry only the story id and the owner's pk.
                            baseFalconStoryData.add(BaseFalconStoryData(storyId = it, fUserPk = userId))
                        }
                    else trayDeferredList.add(
                        // The first five entries without items fetch that user's story feed in
                        // parallel; it adds the stories, the user and the seen marks to the lists.
                        // They start at awaitAll below, once this loop no longer adds to the lists.
                        async(start = CoroutineStart.LAZY, block = TrayItemJob(i, trayDeferredList, trayItem, storyTrayAUs, baseFalconStoryData, baseFalconUserData, StoryTrayUpdateRoomCoroutine(this@callStoryTrayUpdateRoom), this@coroutineScope))
                    )
                }
                // Runs before the lazy jobs start and before any insert, so the reset always comes
                // ahead of the new rows.
                App.instance.database.storyTrayAUDao().resetOldStoryRanks(userId)
                // If any story-feed job throws, the exception leaves this scope and none of the
                // inserts below run.
                trayDeferredList.awaitAll()
                // The three inserts run at the same time, and a list that is empty starts no job.
                val storyTrayJob = if (storyTrayAUs.isNotEmpty()) async(block = StoryTrayInsertJob(storyTrayAUs)) else null
                val storyDataJob = if (baseFalconStoryData.isNotEmpty()) async(block = StoryDataInsertJob(baseFalconStoryData)) else null
                val userDataJob = if (baseFalconUserData.isNotEmpty()) async(block = UserInsertJob(baseFalconUserData)) else null
                storyTrayJob?.await()
                storyDataJob?.await()
                userDataJob?.await()
            }
        }
    }
}

/**
 * Refreshes one post from media info and saves it to the AU table when userPk is the account
 * itself, otherwise to the FU table. Returns null for a null response, an empty item list, or when
 * no post is given and the lookup finds none.
 */
suspend fun UserFeedService.callMediaInfoUpdateRoom(
    userPk: Long,
    mediaId: String,
    post: UserPostsAU?
): UserPostsAU? {
    return coroutineScope {
        globalMutex.withLock {
            userLocks.getAndPutIfRequired(userPk.toString() + "mediaInfo" + mediaId, Mutex())
        }.withLock {
            val isSelf = userPk == userId
            // A failed request resumes with the exception, so it is thrown from this call.
            suspendCoroutine<TagFeedOutput?> { c ->
                App.instance.falconApiController.forUser(userId)
                    .mediaInfo(mediaId, { c.resume(it.body()) }, { c.resumeWithException(it) })
            }?.let {
                if (it.items.isEmpty()) {
                    return@coroutineScope null
                }
                val p = post ?: (if (isSelf) {
                    App.instance.database.userPostsAUDao()
                        .getPost(mediaId, userId)
                } else {
                    App.instance.database.userPostsFUDao()
                        .getPost(mediaId, userId)
                }) ?: return@coroutineScope null
                // Only the first returned item is applied to the post.
                p.updateFromFalconItemOutput(it.items[0])
                if (isSelf) {
                    App.instance.database.userPostsAUDao()
                        .insertPostList(arrayOf(p))
                } else {
                    App.instance.database.userPostsFUDao()
                        .insertPostList(arrayOf(p as UserPostsFU))
                }
                p
            }
        }
    }
}
// Runs the story-tray sync of this account and returns when it has been stored.
suspend fun UserFeedService.callRoomSync() {
    coroutineScope {
        StoryTrayUpdateRoomCoroutine(this@callRoomSync).invoke(this)
    }
}
/**
 * Maps a user pk to the time its info was stored, in milliseconds, and the stored user.
 */
private val userInfoCache = ConcurrentHashMap<Long, Pair<Long, AppUsers>>()
/**
 * Loads a user's full info, saves it and caches it; the per-pk lock keeps two refreshes of the
 * same pk from running at once.
 */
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
                // An entry counts as fresh while it is under 120000 ms old; stored at 1000000 and
                // read at 1100000 gives an age of 100000, so the cached user is returned.
                if (it.first > System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(120)) {
                    return@withLock it.second
                }
            }
        }
        // The error callback resumes with the exception, so a failed request is thrown from this
        // function.
        val output =
            suspendCoroutine<FalconUserFullOutput?> { cont ->
                App.instance.falconApiController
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
        // An existing row is updated from the output; a missing row is built fresh, as AppUsers
        // for the account and FalconUsers for anyone else.
        var body =
            if (isSelf) {
                App.instance.database.appUserDao()
                    .getAppUserWithPk(userPk)
            } else {
                App.instance.database.falconUserDao().getAppUserWithPk(userPk)
            }
        body =
            body?.updateFalconUserFullOutput(output)
                ?: if (isSelf) {
                    AppUsers.fromFalconUserFullOutput(output)
                } else {
                    FalconUsers.fromFalconUserFullOutput(output)
                }
        if (isSelf) {
            App.instance.dataRepository
                .insertUsers(body)
        } else {
            App.instance.database.falconUserDao()
                .insertUsers(arrayOf(body as FalconUsers))
        }
        // The cache is written only after the insert, so a failure above leaves the old entry in
        // place.
        userInfoCache[userPk] = System.currentTimeMillis() to body
        body as AppUsers
    }
}

/**
 * Keyed by "userId_fUserPk", holds the time of the last story-feed fetch that reached the end of
 * its processing.
 */
private val storyFeedCache = ConcurrentHashMap<String, Long>()

/**
 * Fetches fUserPk's story feed and merges it into the three caller-owned lists; deleteMissingData
 * is its only database write.
 */
internal suspend fun UserFeedService.callUserStoryFeedListsForRoom(
    fUserPk: Long,
    addToDb: MutableList<StoryTrayAU>,
    addToDbStoryData: MutableList<BaseFalconStoryData>,
    addToDbUserData: MutableList<BaseFalconUserData>,
    dontUseCache: Boolean = false
) {
    coroutineScope {
        // Skips when this pair was processed less than 10000 ms ago; a missing key reads as 0, so
        // the first call never skips. The time is written only at the end, so null or empty
        // responses are retried next call.
        if (!dontUseCache && (storyFeedCache.get(userId.toString() + "_" + fUserPk) ?: 0) > System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(10)) {
            return@coroutineScope
        }
        val storytrayDao = App.instance.database.storyTrayAUDao()
        // Runs before the request, so it takes effect even when the request fails or returns
        // nothing.
        storytrayDao.deleteMissingData(fUserPk)
        val res = suspendCoroutine<UserStoryFeedOutput?> { cont ->
            App.instance.falconApiController
                .forUser(userId)
                .userStory(fUserPk, { cont.resume(it.body()) }, { cont.resumeWithException(it) })
        }?.reel ?: return@coroutineScope
        val items = res.items ?: return@coroutineScope
        if (items.isEmpty()) {
            return@coroutineScope
        }
        // Stored, still-valid stories of this user, used to bring back tray rows for items the
        // current lists lack.
        val others = storytrayDao.getNonExpiredStoriesList(userId, fUserPk)
        // The tray sync runs several of these at once on the same lists, so the lists are changed
        // under one lock; nothing below suspends.
        synchronized(addToDb) {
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
            for (u in items) {
                // A row already in the list just gets its seen flag; otherwise a stored row is
                // reused with seen recomputed, and an item found in neither gets no tray row.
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
                // Story data is deduplicated by comparing storyIdWithPk with the item id.
                found = addToDbStoryData.find { i -> (i.storyIdWithPk) == u.id }
                if (found == null) {
                    val s = BaseFalconStoryData.fromStoryOutput(u)
                    addToDbStoryData.add(s)
                }
            }
            storyFeedCache[(userId.toString() + "_" + fUserPk)] = System.currentTimeMillis()
        }
    }
}


/**
 * Updates one user's story feed; the lock key holds only the account id, so story-feed updates for
 * this account run one at a time whatever fUserPk is.
 */
suspend fun UserFeedService.callUserStoryFeedUpdateRoom(
    fUserPk: Long
) {
    coroutineScope {
        globalMutex.withLock {
            userLocks.getAndPutIfRequired(userId.toString() + "storyfeed", Mutex())
        }.withLock {
            val toAddStoryTray = mutableListOf<StoryTrayAU>()
            val toAddStoryData = mutableListOf<BaseFalconStoryData>()
            val toAddUserData = mutableListOf<BaseFalconUserData>()

            // Uses the cache, so a repeat within 10 seconds leaves all three lists empty and
            // nothing is written.
            callUserStoryFeedListsForRoom(fUserPk, toAddStoryTray, toAddStoryData, toAddUserData)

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
 * Each helper builds the insert coroutine for its list and invokes it at once.
 */
private suspend fun updateStoryTrays(addToDb: List<StoryTrayAU>) = StoryTrayInsertCoroutine(addToDb)()

private suspend fun updateStoryData(addToDbStoryData: List<BaseFalconStoryData>) = StoryDataInsertCoroutine(addToDbStoryData)()

private suspend fun updateUserData(addToDbUserData: List<BaseFalconUserData>) = UserInsertCoroutine(addToDbUserData)()

/**
 * Guards every read and write of userLocks made in this file.
 */
private val globalMutex = Mutex()
/**
 * Lock keys are built from the user pk plus "tray", "storyfeed" or "mediaInfo" and a media id, or
 * the bare pk for user info.
 */
private val userLocks: MutableMap<String, Mutex> = mutableMapOf()
