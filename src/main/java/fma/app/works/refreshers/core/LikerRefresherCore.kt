/*
 * Refreshes the stored list of users who liked each post in a given set, driven by the base
 * refresher's paging loop with each post's ID as a tag. For each tag, shouldStartPaging compares
 * the post's current like count, either cached or reloaded, with the count saved after the last
 * fetch. handlePageResponse collects each fetched page in memory, updates progress and saves the
 * new count. createDbItem and updateStoryFromItems turn newly seen likers into LIKED_BY activities
 * and missing likers into UNLIKED_BY activities, on the own profile only. isOwnProfile chooses
 * between the AU and FU tables, DAOs and data classes throughout.
 */
package fma.app.works.refreshers.core

import androidx.lifecycle.MutableLiveData

import app.falcon.App
import fma.app.enums.ActivityTypes
import fma.app.util.AppConfig
import fma.app.util.GeneralUtil
import app.falcon.callMediaInfoUpdateRoom

import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.ActivitiesAU
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.PostLikersAU
import fma.appdata.room.tables.appuser.UserPostsAU
import fma.appdata.room.tables.falconusers.BaseFalconFUserData
import fma.appdata.room.tables.falconusers.PostLikersFU
import fma.appdata.room.tables.falconusers.UserPostsFU

import kotlinx.coroutines.coroutineScope

import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.Containers.SearchUserContainer
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

import retrofit2.Response

class LikerRefresherCore(
    userId: Long,
    lastProfileId: Long?,
    isOwnProfile: Boolean,
    postsToRefresh :List<UserPostsAU>
) : BaseRefresherCore<LikerRefreshInfo, FalconUserShortOutput, SearchUserContainer, PostLikersAU>(
    userId,
    lastProfileId,
    isOwnProfile,
    PostLikersAU::class.java
), FalconSaverInterface<FalconUserShortOutput> {

    /**
     * Order matters: progress is the 1-based position of a tag in this list, and both refresh-info
     * builders read posts[0], so an empty list throws.
     */
    private val posts = postsToRefresh
    /**
     * Returned by getRequestLimitRetries as the retry count for request-limit errors.
     */
    private val pageLimit = 2
    private val retryLimit = 2

    override fun requestPage(
        tag: String,
        success: (Response<SearchUserContainer>) -> Unit,
        onError: ((FalconError) -> Unit)?
    ) {
        App.instance.falconApiController.forUser(userId).likers(tag, success, onError)
    }

    /**
     * The map is shared through the data repository, so observers outside this refresher see the
     * progress it posts.
     */
    override val refreshLiveMap: MutableLiveData<MutableMap<Long, MutableLiveData<LikerRefreshInfo>>> get() {
        return App.instance.dataRepository.likerRefreshers
    }


    /**
     * For other profiles the unchecked cast relies on createDbItem having built every item as
     * PostLikersFU.
     */
    override suspend fun writeDbBatch(list: List<PostLikersAU>) {
        if (isOwnProfile) {
            App.instance.database.postLikersAUDao().insertLikerList(list)
        } else {
            App.instance.database.postLikersFUDao()
                .insertLikerList(list as MutableList<PostLikersFU>)
        }
    }

    override fun getRequestLimitRetries(): Int {
        return pageLimit
    }

    override fun getOtherErrorsRetries(): Int {
        return retryLimit
    }

    override suspend fun createDbItem(
        memItem: FalconUserShortOutput,
        tag: String,
        position: Int
    ): PostLikersAU {

        // Tags come from getTags, so a matching post exists; any other tag would make the !!
        // throw.
        val au = posts.find {
            it.postId == tag
        }!!

        when {
            // Activities are only recorded for the own profile and for posts with a tracked like
            // count. They are recorded while the first DB pass for the tag is incomplete, or when
            // the post is newer than the app user. creationTime is in ms and takenAt in seconds,
            // so 1_700_000_000_000 ms becomes 1_700_000_000 s, and a post taken at 1_700_000_500 s
            // qualifies.
            isOwnProfile && au.likeCount <= AppConfig.getMaxTrackedLikeCount() -> {
                if (!isDbUpdateComplete(tag) || (user.creationTime / 1000) < au.takenAt
                ) {
                    addActivity(
                        ActivitiesAU(
                            userId,
                            memItem.pk,
                            ActivityTypes.LIKED_BY,
                            tag
                        )
                    )
                    addIfProfileViewer(memItem.pk, au.takenAt)
                }
            }
        }

        if (isOwnProfile) {
            return PostLikersAU.fromPostAU(
                au,
                memItem.pk,
                position
            )
        } else {
            // For other profiles the posts must be UserPostsFU, or this cast throws.
            return PostLikersFU.fromPostAU(
                au as UserPostsFU,
                memItem.pk,
                position
            )
        }

    }

    override fun toUserData(memItem: FalconUserShortOutput): BaseFalconUserData {
        return if (isOwnProfile) {
            BaseFalconUserData(
                memItem.pk,
                memItem.username,
                memItem.full_name,
                memItem.profile_pic_url
            )
        } else {
            BaseFalconFUserData(
                memItem.pk,
                memItem.username,
                memItem.full_name,
                memItem.profile_pic_url
            )
        }
    }

    /**
     * This key and getMemberKey must produce the same decimal pk string, because
     * updateStoryFromItems matches stored and fetched likers by comparing them.
     */
    override fun getDbKey(db: PostLikersAU): String {
        return db.fUserPk.toString()
    }
    override fun getMemberKey(memItem: FalconUserShortOutput): String {
        return memItem.pk.toString()
    }

    override fun refreshInfoFor(user : AppUsers): LikerRefreshInfo {
        val likerRefreshInfo = LikerRefreshInfo(
            userId,
            profileId,
            posts[0],
            posts.size,
            0
        )
        return likerRefreshInfo
    }
    /**
     * The total is capped at the user's media count, and a null count throws. For example, 30
     * posts with mediaCount 25 give a total of 25.
     */
    override fun newRefreshInfo(): LikerRefreshInfo {
        val likerRefreshInfo = LikerRefreshInfo(
            userId,
            profileId,
            posts[0],
            if (posts.size > (user.mediaCount ?: throw NullPointerException()))
                (user.mediaCount?.toInt()
                    ?: throw NullPointerException()) else posts.size,
            0
        )
        return likerRefreshInfo
    }

    override suspend fun pagingFromDb(
        lastItem: PostLikersAU?,
        tag: String
    ): List<PostLikersAU> = coroutineScope {

        // With no previous item, paging starts from key 0L.
        val latestId = lastItem?.fUserPk ?: 0L

        if (isOwnProfile) {
            App.instance.database.postLikersAUDao()
                .allListPagingManual(
                    profileId,
                    dbChunkSize,
                    latestId,
                    tag
                )
        } else {
            App.instance.database.postLikersFUDao()
                .allListPagingManual(
                    profileId,
                    dbChunkSize,
                    latestId,
                    tag
                )
        }
    }

    override fun handlePageResponse(tag: String, response: SearchUserContainer): String? {
        // If the tag is not found, indexOfFirst returns -1, so progress becomes 0, posts[-1]
        // throws, and the exception is swallowed, leaving currentPost unchanged. A tag at index 2
        // gives progress 3 and currentPost posts[2].
        refreshInfo.postProgress = posts.indexOfFirst {
            it.postId == tag
        } + 1
        try {
            refreshInfo.currentPost = posts[refreshInfo.postProgress - 1]
        } catch (ignored: Throwable) {
        }

        refreshLiveData.postValue(refreshInfo)

        // The fetched users build up the in-memory member list for this tag, which
        // updateStoryFromItems and saveUsers read later.
        getMemberList(tag).addAll(response.users)

        val au = posts.find {
            it.postId == tag
        } ?: throw NullPointerException()

        // The saved count lets shouldStartPaging skip the post while its like count is
        // unchanged.
        GeneralUtil.saveLikeCount(tag, au.likeCount)
        return null
    }

    override fun getTags(): List<String> {
        return posts.map { it.postId }
    }

    /**
     * Returns false for a stored liker missing from the fetched list when its post is tracked and
     * the refresh has neither succeeded nor failed. Otherwise the row is kept and gets a new
     * updateTime.
     */
    override suspend fun updateStoryFromItems(au: PostLikersAU, tag: String): Boolean {

        val userPost = posts.find {
            it.postId == tag
        } ?: throw NullPointerException()

        val liker = getMemberList(tag).find {
            getMemberKey(it) == getDbKey(au)
        }

        if (liker != null) {
            au.updateTime = System.currentTimeMillis()
        } else {
            when {
                // For posts above the tracked limit, or once the refresh has succeeded or failed,
                // a missing liker is kept and no UNLIKED_BY activity is recorded.
                userPost.likeCount <= AppConfig.getMaxTrackedLikeCount() && !isSucceeded && !isFailed -> {
                    if (isOwnProfile) {
                        addActivity(
                            ActivitiesAU(
                                userId,
                                au.fUserPk,
                                ActivityTypes.UNLIKED_BY,
                                tag
                            )
                        )
                    }
                    return false
                }
                else -> {
                    au.updateTime = System.currentTimeMillis()
                    return true
                }
            }
        }
        return true
    }

    /**
     * Wraps this tag's member list as a single-element list and writes it in batches of at most
     * maxDbBatchSize.
     */
    suspend fun saveUsers(tag: String) = coroutineScope {
        saveUsers(listOf(getMemberList(tag)),
            maxDbBatchSize)
    }

    override suspend fun finishRefresh() {
        super.finishRefresh()
    }

    // Paging is needed only when the post's like count differs from the last saved one.
    override suspend fun shouldStartPaging(tag: String): Boolean {

        val currentLikes: Long

        val userPost = posts.find {
            it.postId == tag
        } ?: throw NullPointerException()

        // A saved value of -1 means no count has been stored for this tag, so paging always
        // starts.
        val likeCount = GeneralUtil.getSavedLikeCount(tag)

        if (likeCount == -1L) {
            return true
        }

        // takenAt is in seconds and is converted to ms before adding the old-post age. For
        // example, takenAt 1_000 s becomes 1_000_000 ms.
        val isOld = (userPost.takenAt * 1000) + AppConfig.getOldPostAge() < System.currentTimeMillis()

        // Reuse the stored like count while it is fresh enough, otherwise reload the post.
        if (userPost.updateTime > System.currentTimeMillis() - if (isOld)
                AppConfig.getOldPostRefreshInterval() else AppConfig.getNewPostRefreshInterval()) {
            currentLikes = userPost.likeCount
        } else {
            // Reloads the post's media info. A null result gives -1, which never equals a saved
            // count at this point, so paging starts.
            val post = App.instance.falconApiController.forUser(userId).callMediaInfoUpdateRoom(
                profileId,
                tag,
                userPost
            )
            currentLikes = post?.likeCount ?: -1
        }


        // Any difference, up or down, triggers a reload of the likers.
        return if (currentLikes != likeCount) {
            true
        } else false
    }

    /**
     * Writes the users currently held in memory for this tag through saveUsers.
     */
    override suspend fun prepareTag(tag: String) {
        coroutineScope {
            saveUsers(tag)
        }
    }

    override suspend fun finishTag(tag: String) {
        coroutineScope {
        }
    }

    override suspend fun deleteDbBatch(list: List<PostLikersAU>) {
        if (isOwnProfile) {
            App.instance.database.postLikersAUDao()
                .deleteLikers(list)
        } else {
            // Uses the same unchecked cast as writeDbBatch and relies on the same assumption about
            // item types.
            App.instance.database.postLikersFUDao()
                .deleteLikers(list as MutableList<PostLikersFU>)
        }
    }

    override fun shouldContinueRefresh() = false

    override fun isSingleTag(): Boolean = true

    override fun setPagingCompletedFor(tag: String, completed: Boolean) {
        // no-op
    }
}
