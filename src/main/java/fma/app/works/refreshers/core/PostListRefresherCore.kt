/*
 * Refreshes one profile's post list from a paged feed, reconciles the fetched items with stored
 * posts, and, once paging ends, derives popularity and statistics rows. The base class drives the
 * flow through these overrides: requestPage and handlePageResponse fill the member list for the
 * single tag, then pagingFromDb, updateStoryFromItems, createDbItem, writeDbBatch and
 * deleteDbBatch work through stored rows chunk by chunk. Each database step picks the app-user
 * tables when isOwnProfile is set and the falcon-user tables otherwise. finishTag runs last, and
 * it reads from the tables that the reconciliation steps have written.
 */
package fma.app.works.refreshers.core

import androidx.lifecycle.MutableLiveData

import app.falcon.App
import fma.app.util.AppConfig
import fma.appdata.room.models.PostPopularityAnalysisAU
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.StatisticsGeneralAU
import fma.appdata.room.tables.appuser.StatisticsPostAU
import fma.appdata.room.tables.appuser.UserPostsAU
import fma.appdata.room.tables.falconusers.UserPostsFU
import fma.appdata.room.tables.trackers.StatisticsGeneralTU
import fma.works.popularity.RefresherUtil

import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.FalconFeed.FalconItemOutput
import retro.falconapi.models.output.TagFeedOutput

import retrofit2.Response

class PostListRefresherCore(
    targetUserId: Long,
    startTime: Long?,
    isViewer: Boolean,
    private val pageSize: Int,
    private val refreshPopularity: Boolean = true
) : BaseRefresherCore<
        PostListRefreshInfo,
        FalconItemOutput,
        TagFeedOutput,
        UserPostsAU
        >
    (targetUserId, startTime, isViewer, UserPostsAU::class.java) {

    override val isLocalOnly = true

    override fun requestPage(
        tag: String,
        success: (Response<TagFeedOutput>) -> Unit,
        error: ((FalconError) -> Unit)?
    ) {
        // Sends the tag's value from getTagValue to the user feed request for this userId and
        // passes both callbacks through unchanged.
        App.instance.falconApiController
            .forUser(userId)
            .userFeed(guid, profileId, getTagValue(tag), success, error)
    }

    override fun getTags(): List<String> =
        listOf("TAG_POSTS")

    // No-op, so no per-tag completion state is kept here.
    override fun setPagingCompletedFor(tag: String, completed: Boolean) {}

    override fun getMemberKey(memItem: FalconItemOutput) = memItem.id
    override fun getDbKey(db: UserPostsAU) = db.postId
    // The parameter shadows the user property, so this reads the given user's mediaCount, and the
    // `!!` throws if it is null.
    override fun refreshInfoFor(user: AppUsers) =
        PostListRefreshInfo(userId, profileId, user.mediaCount!!, pageSize)

    override fun newRefreshInfo() =
        PostListRefreshInfo(userId, profileId, user.mediaCount!!, pageSize)

    // Progress is published through a shared map in the data repository that is keyed by Long, not
    // through state held in this instance.
    override val refreshLiveMap: MutableLiveData<MutableMap<Long, MutableLiveData<PostListRefreshInfo>>>
        get() = App.instance.dataRepository.postListRefreshers

    override suspend fun prepareTag(tag: String) {}

    // The cursor is the takenAt of the given row, or 0 when there is no row yet, and each call
    // returns at most dbChunkSize rows.
    override suspend fun pagingFromDb(au: UserPostsAU?, tag: String): List<UserPostsAU> {
        return if (isOwnProfile)
            App.instance.database.userPostsAUDao()
                .allListPagingManual(profileId, dbChunkSize, au?.takenAt ?: 0)
        else App.instance.database.userPostsFUDao()
            .allListPagingManual(profileId, dbChunkSize, au?.takenAt ?: 0)
    }

    override fun handlePageResponse(tag: String, response: TagFeedOutput): String? {
        // This runs on the refresh's background thread, hence postValue. The progress counts
        // every item received, including ones past pageSize.
        refreshInfo.postProgress += response.items.size
        refreshLiveData.postValue(refreshInfo)

        getMemberList(tag).addAll(response.items)

        // For example, with pageSize 20, a first page of 12 items returns next_max_id unless it is
        // null or blank; a second page of 12 brings the list to 24, so null comes back even if the
        // feed offers another id.
        return if (getMemberList(tag).size > pageSize) null
        else response.next_max_id.takeIf { !it.isNullOrBlank() }
    }

    override suspend fun updateStoryFromItems(au: UserPostsAU, tag: String): Boolean {
        // Always searches the "TAG_POSTS" list, which is the only tag that getTags returns.
        val foundAPI = getMemberList("TAG_POSTS").find { it.id == au.postId }
        return if (foundAPI != null) {

            // update posts in memory
            au.updateFromFalconItemOutput(foundAPI)
            true
        } else {
            // heuristics avoid update posts to keep database content
            if (isSucceeded || isFailed) true
            else getMemberList("TAG_POSTS").find { it.taken_at < au.takenAt } == null
        }
    }

    // Builds a falcon-user post row when the profile is not the user's own.
    override suspend fun createDbItem(
        output: FalconItemOutput,
        tag: String,
        position: Int
    ) =
        if (isOwnProfile) UserPostsAU.fromFalconItemOutput(output)
        else UserPostsFU.fromFalconItemOutput(output)

    // Writes to the DAO that matches the table pagingFromDb read from.
    override suspend fun writeDbBatch(list: List<UserPostsAU>) {
        if (isOwnProfile)
            App.instance.database.userPostsAUDao().insertPostList(list)
        else App.instance.database.userPostsFUDao()
            .insertPostList(list as MutableList<UserPostsFU>)
    }

    override suspend fun deleteDbBatch(list: List<UserPostsAU>) {
        if (isOwnProfile)
            App.instance.database.userPostsAUDao()
                .deletePosts(list)
        else App.instance.database.userPostsFUDao()
            .deletePosts(list as MutableList<UserPostsFU>)
    }

    // Popularity analysis must finish before saveStats, and it is skipped when refreshPopularity
    // is false.
    override suspend fun finishTag(tag: String) {
        if (refreshPopularity) findUserPopularityAndPostsAnalysis()
        saveStats(tag)
    }

    private suspend fun findPopularity(
        popularityAndAnalysisInfo: PostPopularityAnalysisAU
    ) {

        // get this current app user from database
        val currentUser = if (!isOwnProfile)
            // Reloads the user from the database and falls back to the in-memory user when no row
            // exists, so later steps see the stored counts.
            App.instance.database.falconUserDao().getAppUserWithPk(profileId)
                ?: user
        else App.instance.database.appUserDao().getAppUserWithPk(profileId)
            ?: user

        // update local user instance
        setUser(currentUser)

        // Runs after setUser, so the popularity calculation uses the reloaded user.
        RefresherUtil.findPopularity(
            popularityAndAnalysisInfo, user, userId, profileId
        )
    }

    private suspend fun findPostsAnalysis(popularityAndAnalysisInfo: PostPopularityAnalysisAU) {
        if (isOwnProfile) {
            // A new general-statistics row is inserted only when there is no earlier row or the
            // latest row is older than the cache window; for example, with a 3,600,000 ms window,
            // a row created 1,000,000 ms ago causes a return.
            val latest = App.instance.database.statisticsGeneralAUDao()
                .latestStats(profileId)

            // if latest statistics are not old, do not make new statistics analysis
            if (latest != null &&
                latest.creationTime >= System.currentTimeMillis() - AppConfig.statsCacheMillis()
            ) return

            App.instance.database.statisticsGeneralAUDao().insertData(
                StatisticsGeneralAU(
                    profileId,
                    popularityAndAnalysisInfo.likeTotal!!,
                    popularityAndAnalysisInfo.commentTotal!!,
                    user.followerCount!!,
                    user.followingCount!!,
                    user.mediaCount!!,
                    popularityAndAnalysisInfo.minTakenAt!!,
                    popularityAndAnalysisInfo.maxTakenAt!!
                )
            )

        } else if (isUsingTrackers) {
            // Uses the same cache-window check as the own-profile branch, but written as its
            // inverse, and the insert happens only when trackers are in use.
            val latest = App.instance.database.trackersDao()
                .latestStats(userId, profileId)

            // if latest statistics are not old, do not make new statistics analysis
            if (latest == null ||
                latest.creationTime < System.currentTimeMillis() - AppConfig.statsCacheMillis()
            )
            // only computes if trackers are used
            App.instance.database.trackersDao().insertStatisticsTU(
                StatisticsGeneralTU(
                    profileId,
                    popularityAndAnalysisInfo.likeTotal!!,
                    popularityAndAnalysisInfo.commentTotal!!,
                    user.followerCount!!,
                    user.followingCount!!,
                    user.mediaCount!!,
                    popularityAndAnalysisInfo.minTakenAt!!,
                    popularityAndAnalysisInfo.maxTakenAt!!
                )
            )
        }
    }

    private suspend fun saveStats(tag: String) {
        // Per-post statistics are kept only for the user's own profile.
        if (!isOwnProfile) return

        val listStats = mutableListOf<StatisticsPostAU>()
        val memberList = getMemberList(tag)
        // The latest statistics are fetched once and then searched by postId for each fetched
        // item.
        val latestStats = App.instance.database.statisticsPostAUDao()
            .latestStats(profileId)
        memberList.forEach {
            val latest = latestStats
                .find { stats -> stats.postId == it.id }

            // if latest statistics are not old, do not make new statistics analysis for this post
            if (latest != null &&
                latest.creationTime >= System.currentTimeMillis() - AppConfig.statsCacheMillis()
            ) return@forEach

            // A statistics row is added only for posts that have no statistics within the cache
            // window.
            listStats += StatisticsPostAU.from(it)
        }

        if (listStats.isNotEmpty())
            App.instance.database.statisticsPostAUDao().insertData(listStats)
    }

    private suspend fun findUserPopularityAndPostsAnalysis() {
        val info =
            if (!isOwnProfile)
                App.instance.database.userPostsFUDao().popularityInfo(profileId)
            else App.instance.database.userPostsAUDao().popularityInfo(profileId)

        // If there are no posts available this means that there was an error,
        // so this exits the function
        if (info.minTakenAt == null || info.minTakenAt == 0L) return
        // findPopularity runs first because it reloads the user whose follower, following and
        // media counts findPostsAnalysis then reads.
        findPopularity(info)
        findPostsAnalysis(info)
    }
}
