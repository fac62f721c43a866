/*
 * Refreshes the viewer lists of a set of stories for one user, treating each story id as a paging
 * tag. Pages come from the API controller and are collected in per-tag member lists, while a
 * shared refresh-info object tracks progress and is posted to live data after each page. Once
 * paging ends, the collected users are saved in batches. New viewers are logged as VIEWED_BY, and
 * stored viewers missing from the latest list are checked by updateStoryFromItems. All database
 * reads, writes and deletes go through the story viewers DAO.
 */
package fma.app.works.refreshers.core

import app.falcon.App
import fma.app.enums.ActivityTypes
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.ActivitiesAU
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.StoryViewersAU
import fma.appdata.room.tables.falconusers.BaseFalconFUserData
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput
import retro.falconapi.models.output.kt.StoryViewersRootObject
import retro.falconapi.errors.FalconError
import retrofit2.Response

class StoryViewerRefresherCore(
    targetUserId: Long,
    useTrackers: Boolean,
    private val stories: List<StoryRefresherData>
) : BaseRefresherCore<StoryViewerRefreshInfo, FalconUserShortOutput, StoryViewersRootObject, StoryViewersAU>
    (targetUserId, null, useTrackers, StoryViewersAU::class.java), FalconSaverInterface<FalconUserShortOutput> {

    override fun shouldContinueRefresh() = false

    override val isLocalOnly = false

    override fun isSingleTag() = true

    override fun requestPage(tag: String, success: (Response<StoryViewersRootObject>) -> Unit, error: ((FalconError) -> Unit)?) {
        App.instance.falconApiController.forUser(userId).storyViewers(tag, getTagValue(tag), success, error)
    }

    override val refreshLiveMap get() = App.instance.dataRepository.storyViewerRefreshers

    /**
     * When isOwnProfile is true a BaseFalconUserData is built, otherwise the BaseFalconFUserData
     * variant, from the same four fields.
     */
    override fun toUserData(memItem: FalconUserShortOutput): BaseFalconUserData {
        return if (isOwnProfile) {
            BaseFalconUserData(memItem.pk, memItem.username, memItem.full_name, memItem.profile_pic_url)
        } else {
            BaseFalconFUserData(memItem.pk, memItem.username, memItem.full_name, memItem.profile_pic_url)
        }
    }

    /**
     * Both keys are the user pk as a string, so a stored row and a fetched user match exactly when
     * their pks are equal; updateStoryFromItems depends on this.
     */
    override fun getDbKey(db: StoryViewersAU): String = db.fUserPk.toString()

    override fun getMemberKey(memItem: FalconUserShortOutput): String = memItem.pk.toString()

    override suspend fun writeDbBatch(list: List<StoryViewersAU>) {
        App.instance.database.storyViewersAUDao().insertViewerList(list)
    }

    override fun setPagingCompletedFor(tag: String, completed: Boolean) {
    }

    /**
     * The last row's fUserPk is the paging cursor, and a null row starts from 0L.
     */
    override suspend fun pagingFromDb(au: StoryViewersAU?, rankToken: String): List<StoryViewersAU> {
        return App.instance.database.storyViewersAUDao().allListPagingManual(userId, dbChunkSize, au?.fUserPk
            ?: 0L, rankToken)
    }

    /**
     * A null tag value marks a story's first page: progress rises by one story and the viewer
     * count restarts at that page's size, while later pages add to it. For example, pages of 50
     * and then 30 users give currentViewer 80.
     */
    override fun handlePageResponse(tag: String, response: StoryViewersRootObject): String? {
        val rawList = response.users
        val hasNext = !response.next_max_id.isNullOrBlank()
        if (getTagValue(tag) == null) {
            refreshInfo.progress += 1
            refreshInfo.currentViewer = rawList.size
            refreshInfo.currentTotalViewer = response.total_viewer_count
        } else {
            refreshInfo.currentViewer += rawList.size
        }
        refreshLiveData.postValue(refreshInfo)
        getMemberList(tag).addAll(rawList)
        // A blank or null next_max_id returns null, which ends paging for this tag.
        return if (hasNext) response.next_max_id else null
    }

    /**
     * One tag per story, in the order of the stories list.
     */
    override fun getTags(): MutableList<String> {
        val list = mutableListOf<String>()
        stories.forEach { list.add(it.id) }
        return list
    }

    /**
     * Returns true and refreshes updateTime when the stored viewer is in the latest list. If the
     * run has already succeeded or failed, it returns true without logging. Otherwise it records
     * an UNVIEWED_BY activity and returns false.
     */
    override suspend fun updateStoryFromItems(au: StoryViewersAU, latestRankToken: String): Boolean {
        val rStory = if (getMemberList(latestRankToken).firstOrNull { getMemberKey(it) == getDbKey(au) } != null) {
            au.updateTime = System.currentTimeMillis()
            true
        } else {
            if (isSucceeded || isFailed) {
                true
            } else {
                addActivity(ActivitiesAU(userId, au.fUserPk, ActivityTypes.UNVIEWED_BY, latestRankToken))
                false
            }
        }
        return rStory
    }

    override suspend fun prepareTag(tag: String) = processAllPages(tag)

    /**
     * The tag's whole member list is passed as one list inside a single-element list.
     */
    suspend fun processAllPages(tag: String) = saveUsers(listOf(getMemberList(tag)), maxDbBatchSize)

    /**
     * Each saved viewer logs a VIEWED_BY activity for this story tag before the row is built.
     */
    override suspend fun createDbItem(output: FalconUserShortOutput, tag: String, latestRefreshTime: Int): StoryViewersAU {
        addActivity(ActivitiesAU(userId, output.pk, ActivityTypes.VIEWED_BY, tag))
        addIfProfileViewer(output.pk, -1L)
        return StoryViewersAU(tag, userId, output.pk, latestRefreshTime)
    }

    override suspend fun finishTag(tag: String) {
    }

    override suspend fun deleteDbBatch(list: List<StoryViewersAU>) {
        App.instance.database.storyViewersAUDao().deleteViewers(list)
    }

    /**
     * The stories list must not be empty, since stories[0] supplies the starting viewer count.
     */
    override fun newRefreshInfo(): StoryViewerRefreshInfo = StoryViewerRefreshInfo(userId, profileId, stories.size, stories[0].viewerCount)

    override fun refreshInfoFor(user: AppUsers): StoryViewerRefreshInfo = StoryViewerRefreshInfo(userId, profileId, stories.size, stories[0].viewerCount)
}
