/*
 * Refreshes the commenters of a user's posts, using each post id as a paging tag.
 * shouldStartPaging compares a saved comment count with the post's current count to decide whether
 * a post needs paging. requestPage and handlePageResponse fetch pages, record progress in the
 * shared refreshInfo, collect comments into the tag's member list and return the next cursor.
 * createDbItem and updateStoryFromItems match those comments against stored rows. On the user's
 * own profile the AU tables are used and COMMENTED_BY/UNCOMMENTED_BY activities are logged; other
 * profiles go to the FU tables through casts.
 */
package fma.app.works.refreshers.core

import androidx.lifecycle.MutableLiveData
import app.falcon.App
import app.falcon.callMediaInfoUpdateRoom
import fma.app.enums.ActivityTypes
import fma.app.util.AppConfig
import fma.app.util.GeneralUtil
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.ActivitiesAU
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.PostCommentersAU
import fma.appdata.room.tables.appuser.UserPostsAU
import fma.appdata.room.tables.falconusers.BaseFalconFUserData
import fma.appdata.room.tables.falconusers.PostCommentersFU
import fma.appdata.room.tables.falconusers.UserPostsFU
import kotlinx.coroutines.coroutineScope
import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.Containers.FalconCommentersContainer
import retro.falconapi.models.output.FalconFeed.FalconCommentOutput
import retrofit2.Response

class CommenterRefresherCore(
    userId: Long,
    profileId: Long?,
        isSingle: Boolean,
    private val userPosts: List<UserPostsAU>
):
    BaseRefresherCore<
            CommentersRefreshInfo, FalconCommentOutput, FalconCommentersContainer,
            PostCommentersAU>(userId, profileId, isSingle, PostCommentersAU::class.java),
FalconSaverInterface<FalconCommentOutput>
{
    /**
     * The tag is a post id, and getTagValue(tag) supplies that post's current paging value to the
     * mediaCommenters call.
     */
    override fun requestPage(
        tag: String,
        callback: (Response<FalconCommentersContainer>) -> Unit,
        error_listener: ((FalconError) -> Unit)?
    )
    {
        App.instance.falconApiController.forUser(userId)
            .mediaCommenters(tag, getTagValue(tag), callback, error_listener)
    }

    override val refreshLiveMap: MutableLiveData<MutableMap<Long, MutableLiveData<CommentersRefreshInfo>>>
        get() = App.instance.dataRepository.commentersRefreshers


    /**
     * For other profiles the list is cast to a PostCommentersFU list, so its rows must be the FU
     * items that createDbItem builds in that case.
     */
    override suspend fun writeDbBatch(list: List<PostCommentersAU>) {
        if (isOwnProfile)
            App.instance.database.postCommentersAUDao()
                .insertCommenterList(list)
        else
            App.instance.database.postCommentersFUDao()
                .insertCommenterList(list as MutableList<PostCommentersFU>)
    }

    override suspend fun createDbItem(
        memItem: FalconCommentOutput,
        tag: String, index: Int
    ): PostCommentersAU
    {
        // Precondition: the tag must be one of userPosts' ids, or the !! throws.
        val post = userPosts.find { it.postId == tag }!!

        // Activities are logged only on the own profile, and only while the tag's database update
        // is incomplete or the post was taken after the user's creation. creationTime is divided
        // by 1000 to compare with takenAt, e.g. 1_700_000_000_000 becomes 1_700_000_000.
        if (isOwnProfile &&
            (
                    (!isDbUpdateComplete(tag))
                            ||
                            ((user.creationTime/1000) < post.takenAt)
                    ))
        {
            addActivity(
                ActivitiesAU(
                    userId,
                    fUserPk = memItem.user.pk,
                    activityType = ActivityTypes.COMMENTED_BY,
                    data1 = tag
                )
            )

            addIfProfileViewer(memItem.user.pk, post.takenAt)
        }

        // For other profiles the post is cast to UserPostsFU, so userPosts must hold FU posts
        // there.
        return if (isOwnProfile)
            PostCommentersAU.fromFalconCommentOutput(memItem, post)
        else
            PostCommentersFU.fromFalconCommentOutput(memItem, post as UserPostsFU)
    }

    override fun toUserData(memItem: FalconCommentOutput): BaseFalconUserData =
        if (isOwnProfile)
            BaseFalconUserData(
                memItem.user.pk,
                memItem.user.username,
                memItem.user.full_name,
                memItem.user.profile_pic_url
            )
        else
            BaseFalconFUserData(
                memItem.user.pk,
                memItem.user.username,
                memItem.user.full_name,
                memItem.user.profile_pic_url
            )


    /**
     * This key and getMemberKey are compared in updateStoryFromItems to pair a stored row with a
     * fetched comment.
     */
    override fun getDbKey(db: PostCommentersAU) = db.commentId

    override fun getMemberKey(memItem: FalconCommentOutput) = memItem.pk


    /**
     * Each post id maps to (fetched 0, expected commentCount), and the LinkedHashMap keeps post
     * order. userPosts must not be empty because of userPosts[0].
     */
    override fun refreshInfoFor(user: AppUsers) =
        CommentersRefreshInfo(
            userId,
            profileId,
            userPosts[0],
            userPosts.size,
            0,
            commentsProgress = userPosts.associateTo(LinkedHashMap()) { it.postId to (0L to it.commentCount) }
        )

    /**
     * The post total is capped at the user's mediaCount, e.g. 30 posts with mediaCount 25 gives
     * 25. mediaCount must be non-null.
     */
    override fun newRefreshInfo() =
        CommentersRefreshInfo(
            userId,
            profileId,
            userPosts[0],
            minOf(userPosts.size.toLong(), user.mediaCount!!)
                .toInt(),
            0,
            commentsProgress = userPosts.associateTo(LinkedHashMap()) { it.postId to (0L to it.commentCount) }
        )


    /**
     * Reads stored rows for this profile and post in chunks of dbChunkSize, starting after the
     * last row's commentId. The first chunk starts from an empty string.
     */
    override suspend fun pagingFromDb(lastDbItem: PostCommentersAU?, tag: String) =
        if (isOwnProfile)
            App.instance.database.postCommentersAUDao()
                .allListPagingManual(
                    profileId,
                    dbChunkSize,
                    lastDbItem?.commentId ?: "", tag
                )
        else
            App.instance.database.postCommentersFUDao()
                .allListPagingManual(
                    profileId,
                    dbChunkSize,
                    (lastDbItem?.commentId ?: ""), tag
                )

    override fun handlePageResponse(tag: String, response: FalconCommentersContainer): String?
    {

        // postProgress is the tag's 1-based position in userPosts. An unknown tag gives 0, so the
        // lookup below throws and is swallowed, which leaves currentPost unchanged.
        refreshInfo.postProgress =
            userPosts.indexOfFirst { it.postId == tag } + 1
        try {
            refreshInfo.currentPost = userPosts[refreshInfo.postProgress - 1]
        }catch (t: Throwable){}

        // Adds this page's size to the fetched count and takes the expected count from the
        // response, e.g. (20, 50) plus a 20-comment page gives (40, comment_count). The tag must
        // already be in the map.
        refreshInfo.commentsProgress[tag] =
            refreshInfo.commentsProgress[tag]!!.first +
                response.comments.size to response.comment_count
        refreshLiveData.postValue(refreshInfo)

        val list = getMemberList(tag)

        list.addAll(
            response.comments
        )
        // A cursor is returned only when more comments exist and next_max_id is not blank; null
        // ends paging for the tag.
        val nextId = if (response.has_more_comments)
            if (response.next_max_id.isNullOrBlank())
                null
            else
                response.next_max_id
        else
            null

        // Once the last page is reached, remember the comment count of the post
        if (nextId == null) {
            val post = userPosts.find { it.postId == tag }!!
            // shouldStartPaging later compares this saved count with the post's current count.
            GeneralUtil.saveCommentCount(tag, post.commentCount)
        }

        return nextId
    }

    override fun getTags() = userPosts.map { it.postId }

    override suspend fun updateStoryFromItems(item: PostCommentersAU, tag: String): Boolean
    {
        // When the stored comment is still present in the fetched list, its update time and
        // creation time are refreshed and true is returned.
        val memUser =
            getMemberList(tag).find { getMemberKey(it) == getDbKey(item) }

        if (memUser != null) {
            item.updateTime = System.currentTimeMillis()
            item.commentCreatedAt = memUser.created_at
            return true

        } else {
            // Once the run has succeeded or failed, a missing comment still returns true and logs
            // no activity.
            if (isSucceeded || isFailed)
                return true

            // Otherwise, on the own profile, a comment missing from the fetched list is logged as
            // UNCOMMENTED_BY before false is returned.
            if (isOwnProfile)
                addActivity(
                    ActivitiesAU(
                        userId,
                        fUserPk = item.fUserPk,
                        activityType = ActivityTypes.UNCOMMENTED_BY,
                        data1 = tag
                    )
                )

            return false
        }
    }
    /**
     * Wraps the tag's member list as a single group and saves it in batches of maxDbBatchSize.
     */
    suspend fun saveUsers(tag: String)
    {
        coroutineScope {
            saveUsers(
                listOf(
                    getMemberList(tag)
                ),
                maxDbBatchSize
            )
        }
    }

    override suspend fun finishTag(tag: String) = Unit
    override suspend fun shouldStartPaging(tag: String): Boolean {
        val post = userPosts.find { it.postId == tag }!!

        // A saved count of -1 means the post has no count yet, so paging always starts.
        val totalComments = GeneralUtil.getSavedCommentCount(tag)

        if (totalComments == -1L)
            return true

        // takenAt is in seconds and is scaled by 1000 before adding the old-post age. The result
        // picks the old or new refresh interval.
        val isPostOld = (post.takenAt*1000) + AppConfig.getOldPostAge() <
                System.currentTimeMillis()

        // Use the stored count while it is fresh enough, otherwise refresh the post info
        val savedComments =
            if (post.updateTime >
                    System.currentTimeMillis() -
                    if (isPostOld)
                        AppConfig.getOldPostRefreshInterval()
                    else
                        AppConfig.getNewPostRefreshInterval()
            )
                // A recently updated post uses its stored count; otherwise media info is
                // refetched. A null result gives -1, which never equals a saved count at this
                // point, so paging starts.
                post.commentCount
            else
                App.instance.falconApiController.forUser(userId).callMediaInfoUpdateRoom(
                    profileId, tag, post
                )
                    ?.commentCount ?: -1L

        return savedComments != totalComments
    }

    override suspend fun prepareTag(tag: String)
    {

        // The tag's collected users are saved before the tag is processed.
        saveUsers(tag)


    }

    /**
     * Same cast rule as writeDbBatch: for other profiles the rows must be PostCommentersFU.
     */
    override suspend fun deleteDbBatch(list: List<PostCommentersAU>) {
        if (isOwnProfile)
            App.instance.database.postCommentersAUDao()
                .deleteCommenters(list)
        else
            App.instance.database.postCommentersFUDao()
                .deleteCommenters(list as MutableList<PostCommentersFU>)
    }

    override fun setPagingCompletedFor(tag: String, status: Boolean) {}

    override fun shouldContinueRefresh() = false

    override val isLocalOnly = false

    override fun isSingleTag() = true

}
