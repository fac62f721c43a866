/*
 * Refreshes a user's archived stories by requesting reels media for the given archive items in
 * pages and reconciling the results with stored story rows. getTags splits dateIds into start
 * offsets, requestPage turns each offset into a slice of ids for getReelsMedia, and
 * handlePageResponse collects the returned items under the tag while advancing the shared progress
 * info. The database hooks then read stored rows within the fetched time range, update rows that
 * match collected items, and write or delete batches. When userStories is given, finding its
 * storyId among the fetched items marks the run succeeded.
 */
package fma.app.works.refreshers.core

import androidx.lifecycle.MutableLiveData
import app.falcon.App
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.UserStoriesAU
import retro.falconapi.models.output.Containers.UserStoryFeedOutput
import retro.falconapi.models.output.kt.ArchivedItem
import retro.falconapi.models.output.kt.ReelsMediaFeedResponseRootObject
import retro.falconapi.errors.FalconError
import retrofit2.Response

class UserStoriesRefresher(
    targetUserId: Long,
    localOnly: Boolean,
    private val dateIds: List<ArchivedItem>,
    private val userStories: UserStoriesAU?
) : BaseRefresherCore<ArchivedStoryRefreshInfo, UserStoryFeedOutput.Item, ReelsMediaFeedResponseRootObject, UserStoriesAU>(
    targetUserId,
    null,
    localOnly,
    UserStoriesAU::class.java
) {

    /**
     * The first request covers only 3 archive items and each later one covers 20.
     */
    private val pageSize = 20
    private val firstPageSize = 3

    // each tag is the start offset of a page in dateIds
    override fun getTags(): List<String> {
        val out = mutableListOf<String>()
        out.add(0.toString())
        if(dateIds.size > firstPageSize)
        {
            out.add(firstPageSize.toString())
            val rem = dateIds.size - firstPageSize
            // Counts the offsets after 0 and 3; with 30 items, rem is 27 and (27 - 1) / 20 = 1, so
            // the tags are 0, 3 and 23, while 23 items give rem 20 and no extra tag.
            val steps = ((rem - 1) / pageSize)
            for(i in 1..steps)
            {
                out.add((firstPageSize + pageSize * i).toString())
            }
        }
        return out
    }

    override suspend fun prepareTag(memberId: String) {

    }

    override fun requestPage(
        tag: String,
        success: (Response<ReelsMediaFeedResponseRootObject>) -> Unit,
        error: ((FalconError) -> Unit)?
    ) {
        val id = tag.toInt()
        // Tag "3" gives an end of 23, so it requests dateIds[3, 23); with 30 items, tag "23" gives
        // 43, which the next line clamps to 30.
        val count = if(id == 0) firstPageSize else id + pageSize
        val s = if(count > dateIds.size) dateIds.size else count
        App.instance.falconApiController.forUser(userId)
            .getReelsMedia(dateIds.subList(id, s).map { x -> x.id }, success, error)
    }

    override fun handlePageResponse(
        tag: String,
        response: ReelsMediaFeedResponseRootObject
    ): String? {
        val storiesData = response.reels.entries
            .map { x -> x.value } //getting reels
            .map { x -> x.items } //getting stories
            .flatten() //merging to one
        // Progress counts stories rather than archive items, which matches the media_count total
        // in the refresh info.
        refreshInfo.progress += storiesData.size
        refreshLiveData.postValue(refreshInfo)
        getMemberList(tag).addAll(storiesData) //keeping fetched stories for this tag
        if(userStories != null)
        {
            // Searches every story collected under this tag so far, not only the stories in this
            // response.
            val isAchieved = getMemberList(tag).firstOrNull { take -> take.pk == userStories.storyId } != null
            if(isAchieved)
            {
                markSucceeded()
            }
        }
        return null
    }

    override fun getDbKey(db: UserStoriesAU): String = db.storyId
    override fun getMemberKey(memItem: UserStoryFeedOutput.Item): String = memItem.pk

    override val refreshLiveMap: MutableLiveData<MutableMap<Long, MutableLiveData<ArchivedStoryRefreshInfo>>> get() {
        return App.instance.dataRepository.archivedStoryRefreshers
    }

    override fun refreshInfoFor(user: AppUsers): ArchivedStoryRefreshInfo {
        // The total is the sum of media_count over dateIds; for example, items with counts 4 and 6
        // give 10.
        return ArchivedStoryRefreshInfo(
            userId,
            profileId,
            dateIds.sumBy { item -> item.media_count })
    }

    override fun newRefreshInfo(): ArchivedStoryRefreshInfo {
        // Builds the same total as refreshInfoFor without reading any user data.
        return ArchivedStoryRefreshInfo(
            userId,
            profileId,
            dateIds.sumBy { item -> item.media_count })
    }

    override suspend fun createDbItem(item: UserStoryFeedOutput.Item, memberId: String, index: Int): UserStoriesAU {
        return UserStoriesAU.fromStoryOutput(item, profileId)
    }

    override suspend fun pagingFromDb(
        start: UserStoriesAU?,
        memberId: String
    ): List<UserStoriesAU> {
        // With a start row, the window opens one unit below that row's takenAt, so the row is not
        // read again; otherwise it opens at the newest fetched taken_at, or at the current time
        // when nothing was fetched.
        val startTime = start?.takenAt?.let { take -> take - 1 } ?: getMemberList(memberId).maxByOrNull { it.taken_at }?.taken_at ?: System.currentTimeMillis() //taking only older stories on this stage
        // The window closes at the oldest fetched taken_at, so stored rows older than the fetched
        // stories are not read; with no fetched items it closes at 0.
        val endTime = getMemberList(memberId).minByOrNull { it.taken_at }?.taken_at ?: 0L
        return App.instance.database.userStoriesAUDao().allListPagingManual(profileId, dbChunkSize, endTime, startTime)
    }

    override suspend fun updateStoryFromItems(s: UserStoriesAU, memberId: String): Boolean {
        // A row in the fetched range with no matching fetched item is gone from the archive and is
        // deleted, unless the run already succeeded or failed.
        val item = getMemberList(memberId).firstOrNull { it.pk == s.storyId } ?: return isSucceeded || isFailed
        s.updateFromStoryItemOutput(item)
        return true
    }

    override suspend fun writeDbBatch(list: List<UserStoriesAU>) {
        App.instance.database.userStoriesAUDao().insertStoriesList(list)
    }

    override suspend fun deleteDbBatch(list: List<UserStoriesAU>) {
        App.instance.database.userStoriesAUDao().deleteStories(list)
    }

    override suspend fun finishTag(memberId: String) {

    }

    /**
     * Returns false here, and the overrides below fix local-only to false and single-tag to true
     * whatever localOnly was passed to the constructor.
     */
    override fun shouldContinueRefresh(): Boolean {
        return false
    }

    override val isLocalOnly: Boolean
        get() = false
    override fun isSingleTag(): Boolean =
        true

    override fun setPagingCompletedFor(tag: String, isComplete: Boolean) {

    }

}
