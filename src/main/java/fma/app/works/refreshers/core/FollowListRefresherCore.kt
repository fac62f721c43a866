/*
 * Refreshes the followers and followings lists of a profile, either the account's own or another
 * profile, by paging them from the API, matching them against stored follow-list rows and writing
 * or deleting rows in batches. The work is split into overridden hooks of BaseRefresherCore:
 * getTags names the two lists, requestPage fetches a page for a tag, and handlePageResponse
 * appends that page's users to the tag's member list. pagingFromDb, createDbItem and
 * updateStoryFromItems match stored rows to members by the followed user's pk. Progress counts and
 * finished flags are kept in refreshInfo and posted to LiveData. isOwnProfile picks FollowListsAU
 * rows and ActivitiesAU for the own profile, and FollowListsFU rows and ActivitiesTU (only with
 * trackers) for other profiles.
 */
package fma.app.works.refreshers.core

import androidx.lifecycle.MutableLiveData

import app.falcon.App
import fma.app.enums.ActivityTypes
import fma.app.util.AppConfig
import fma.app.util.FirebaseConfigParam
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.ActivitiesAU
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.FollowListsAU
import fma.appdata.room.tables.falconusers.BaseFalconFUserData
import fma.appdata.room.tables.falconusers.FollowListsFU
import fma.appdata.room.tables.trackers.ActivitiesTU

import kotlinx.coroutines.coroutineScope

import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput
import retro.falconapi.models.output.FollowersFalconOutput

import retrofit2.Response

class FollowListRefresherCore(userPk: Long, profileUserId: Long?, isOwnProfile: Boolean)
    : BaseRefresherCore<ListRefreshInfo, FalconUserShortOutput, FollowersFalconOutput, FollowListsAU>(userPk, profileUserId, isOwnProfile, FollowListsAU::class.java),
    FalconSaverInterface<FalconUserShortOutput>
{
    /**
     * Read from the app-wide data repository on every access, so every refresher core shares one
     * map of LiveData keyed by Long.
     */
    override val refreshLiveMap: MutableLiveData<MutableMap<Long, MutableLiveData<ListRefreshInfo>>> get() {
        return App.instance.dataRepository.listRefreshers
    }

    override fun newRefreshInfo(): ListRefreshInfo
    {
        // Built from the base class's user. The !! on both counts throws if either is null, so the
        // user row must have them set before a refresh starts.
        return ListRefreshInfo(userId, profileId, user.followerCount!!, user.followingCount!!)
    }

    override fun refreshInfoFor(user: AppUsers): ListRefreshInfo
    {
        // Same shape as newRefreshInfo, but the counts come from the given user instead of the
        // base user.
        return ListRefreshInfo(userId, profileId, user.followerCount!!, user.followingCount!!)
    }

    override suspend fun shouldStartPaging(tag: String): Boolean
    {
        // A tag pages only while isWithinLimits holds. With trackers over the caution limits the
        // followers list is skipped, but followings still page.
        return isWithinLimits(tag)
    }

    override suspend fun prepareTag(tag: String)
    {
        // The tag is ignored: saveUsers stores the member lists of both tags on every call.
        saveUsers(tag)
    }

    override suspend fun finishTag(tag: String)
    {

    }

    override fun setPagingCompletedFor(tag: String, succeeded: Boolean)
    {
        // Any tag other than TAG_FOLLOWERS marks followings finished, and succeeded is not
        // consulted. Posting after each tag lets observers see the two lists finish separately.
        if (tag == "TAG_FOLLOWERS")
        {
            refreshInfo.finishedFollowers = true
        }
        else
        {
            refreshInfo.finishedFollowings = true
        }
        refreshLiveData.postValue(refreshInfo)
    }

    override fun getTags(): List<String>
    {
        // This order is also the order of the member lists passed to saveUsers.
        return listOf("TAG_FOLLOWERS", "TAG_FOLLOWINGS")
    }

    override suspend fun pagingFromDb(dbItem: FollowListsAU?, tag: String): List<FollowListsAU>
    {
        if (isOwnProfile)
        {
            // Keyset paging on fUserPk: returns up to dbChunkSize rows after the last row seen,
            // starting from pk 0 when there is no previous row. Own profiles read FollowListsAU
            // and other profiles read FollowListsFU.
            return App.instance.database.followListsAUDao().allListPagingManual(profileId, dbChunkSize, dbItem?.fUserPk ?: 0L)
        }
        else
        {
            return App.instance.database.followListsFUDao().allListPagingManual(profileId, dbChunkSize, dbItem?.fUserPk ?: 0L)
        }
    }

    override fun getMemberKey(memItem: FalconUserShortOutput): String
    {
        // Member keys and row keys are both the followed user's pk as a decimal string, so an API
        // user and its stored row give equal keys. toLong() makes the member pk print in the same
        // form as the Long fUserPk.
        return "${memItem.pk.toLong()}"
    }

    override fun getDbKey(dbItem: FollowListsAU): String
    {
        return "${dbItem.fUserPk}"
    }

    override fun requestPage(tag: String, success: (Response<FollowersFalconOutput>) -> Unit, error: ((FalconError) -> Unit)?)
    {
        if (tag == "TAG_FOLLOWERS")
        {
            // Both branches call the API controller for userId with getTagValue(tag) as the page
            // position for profileId, and pass the success and error callbacks through unchanged.
            App.instance.falconApiController.forUser(userId)
                .followers(guid, getTagValue(tag), profileId, success, error)
        }
        else
        {
            App.instance.falconApiController.forUser(userId)
                .following(guid, getTagValue(tag), profileId, success, error)
        }
    }

    override fun toUserData(memItem: FalconUserShortOutput): BaseFalconUserData
    {
        // The same four fields go into BaseFalconUserData for the own profile and into its subtype
        // BaseFalconFUserData otherwise.
        return if (isOwnProfile)
            BaseFalconUserData(memItem.pk, memItem.username, memItem.full_name, memItem.profile_pic_url)
        else
            BaseFalconFUserData(memItem.pk, memItem.username, memItem.full_name, memItem.profile_pic_url)
    }

    override suspend fun createDbItem(memItem: FalconUserShortOutput, tag: String, memberIndex: Int): FollowListsAU
    {
        // FollowListsFU is a subtype of FollowListsAU, so both branches fit the declared return
        // type.
        val ul = if (isOwnProfile)
            FollowListsAU(profileId, memItem.pk)
        else
            FollowListsFU(profileId, memItem.pk)

        // The current tag's index is memberIndex. The other list is searched by pk and gives -1 if
        // the user is not in it at this point. Example: a user at position 3 of followers and
        // absent from followings gets followerListNow 1, followerRank 3, followingListNow 0 and
        // followingRank -1.
        val followerIndex = if (tag != "TAG_FOLLOWERS")
            getMemberList("TAG_FOLLOWERS").indexOfFirst { it.pk == ul.fUserPk }
        else
            memberIndex
        val followingIndex = if (tag != "TAG_FOLLOWINGS")
            getMemberList("TAG_FOLLOWINGS").indexOfFirst { it.pk == ul.fUserPk }
        else
            memberIndex

        ul.followerListNow = if (followerIndex != -1) 1 else 0
        ul.followerRank = followerIndex
        ul.followingListNow = if (followingIndex != -1) 1 else 0
        ul.followingRank = followingIndex

        if (isOwnProfile)
        {
            // For the own profile, new rows add FOLLOWED_BY and FOLLOWED activities only while
            // isDbUpdateComplete(tag) is false and that list is within limits. Whether a new
            // follower is also added as a profile viewer depends on a randomness check, which is
            // told whether that user is also followed back.
            if (!isDbUpdateComplete(tag) && ul.followerListNow == 1 && isWithinLimits("TAG_FOLLOWERS"))
            {
                addActivity(ActivitiesAU(ul.pk, ul.fUserPk, ActivityTypes.FOLLOWED_BY))

                if (AppConfig.randomnessSettings().checkRandomness(ul.followingListNow == 1))
                {
                    addIfProfileViewer(ul.fUserPk, -1L, true)
                }
            }
            if (!isDbUpdateComplete(tag) && ul.followingListNow == 1 && isWithinLimits("TAG_FOLLOWINGS"))
            {
                addActivity(ActivitiesAU(ul.pk, ul.fUserPk, ActivityTypes.FOLLOWED))
            }
        }
        else
        {
            if (isUsingTrackers)
            {
                // For other profiles, tracker activities are written only when isUsingTrackers
                // holds and startTime minus lastProfileId exceeds the remote TrackNewWaitTimeParam
                // value.
                if ((startTime - lastProfileId) > FirebaseConfigParam.TrackNewWaitTimeParam.value)
                {
                    if (!isDbUpdateComplete(tag) && ul.followerListNow == 1 && isWithinLimits("TAG_FOLLOWERS"))
                        addActivity(ActivitiesTU(ul.pk, ul.fUserPk, ActivityTypes.FOLLOWED_BY))
                    if (!isDbUpdateComplete(tag) && ul.followingListNow == 1 && isWithinLimits("TAG_FOLLOWINGS"))
                        addActivity(ActivitiesTU(ul.pk, ul.fUserPk, ActivityTypes.FOLLOWED))
                }
            }
        }

        return ul
    }

    override fun handlePageResponse(tag: String, response: FollowersFalconOutput): String?
    {
        if (tag == "TAG_FOLLOWERS")
        {
            // Counts grow by each page's size, and the change is posted before the users are
            // appended to the tag's member list. The returned next_max_id is the response's cursor
            // for the following page.
            refreshInfo.followerCount += response.users.size
        }
        else
        {
            refreshInfo.followingCount += response.users.size
        }
        refreshLiveData.postValue(refreshInfo)
        getMemberList(tag).addAll(response.users)
        return response.next_max_id
    }

    suspend fun saveUsers(tag: String)
    {
        coroutineScope {
            // Because this runs inside coroutineScope, the call returns only after every child
            // coroutine started in that scope completes. Batches are capped at maxDbBatchSize.
            saveUsers(getTags().map { t -> getMemberList(t) }, maxDbBatchSize)
        }
    }

    override suspend fun updateStoryFromItems(dbItem: FollowListsAU, tag: String): Boolean
    {
        // Unlike createDbItem, both indexes are searched by pk, since a stored row may be on
        // either list.
        val followerIndex = getMemberList("TAG_FOLLOWERS").indexOfFirst { it.pk == dbItem.fUserPk }
        val followingIndex = getMemberList("TAG_FOLLOWINGS").indexOfFirst { it.pk == dbItem.fUserPk }
        val lastFollower = dbItem.followerListNow
        val lastFollowing = dbItem.followingListNow
        // updateTime is set on every call, but a list's flag and rank change only while that tag
        // is within limits. Otherwise the old values stay, so no transition is recorded for that
        // list.
        dbItem.updateTime = System.currentTimeMillis()
        if (isWithinLimits("TAG_FOLLOWERS"))
        {
            dbItem.followerListNow = if (followerIndex != -1) 1 else 0
            dbItem.followerRank = followerIndex
        }
        if (isWithinLimits("TAG_FOLLOWINGS"))
        {
            dbItem.followingListNow = if (followingIndex != -1) 1 else 0
            dbItem.followingRank = followingIndex
        }

        if (isOwnProfile)
        {
            // Activities follow changes between the saved and the new flags. 0 to 1 gives
            // FOLLOWED_BY or FOLLOWED, 1 to 0 gives UNFOLLOWED_BY or UNFOLLOWED, and unchanged
            // flags add nothing.
            if (lastFollower == 0 && dbItem.followerListNow == 1 && isWithinLimits("TAG_FOLLOWERS"))
            {
                addActivity(ActivitiesAU(dbItem.pk, dbItem.fUserPk, ActivityTypes.FOLLOWED_BY))

                if (AppConfig.randomnessSettings().checkRandomness(dbItem.followingListNow == 1))
                {
                    addIfProfileViewer(dbItem.fUserPk, -1L, true)
                }
            }
            else if (lastFollower == 1 && dbItem.followerListNow == 0 && isWithinLimits("TAG_FOLLOWERS"))
            {
                addActivity(ActivitiesAU(dbItem.pk, dbItem.fUserPk, ActivityTypes.UNFOLLOWED_BY))
                // An unfollow by this user also calls addIfBlocker with that user's pk.
                addIfBlocker(dbItem.fUserPk)
            }

            if (lastFollowing == 0 && dbItem.followingListNow == 1 && isWithinLimits("TAG_FOLLOWINGS"))
            {
                addActivity(ActivitiesAU(dbItem.pk, dbItem.fUserPk, ActivityTypes.FOLLOWED))
            }
            else if (lastFollowing == 1 && dbItem.followingListNow == 0 && isWithinLimits("TAG_FOLLOWINGS"))
            {
                addActivity(ActivitiesAU(dbItem.pk, dbItem.fUserPk, ActivityTypes.UNFOLLOWED))
            }
        }
        else
        {
            if (isUsingTrackers)
            {
                // Tracked profiles get the same four transitions as ActivitiesTU, under the same
                // trackers and wait-time condition as createDbItem. No blocker or profile-viewer
                // calls are made on this path.
                if ((startTime - lastProfileId) > FirebaseConfigParam.TrackNewWaitTimeParam.value)
                {
                    if (lastFollower == 0 && dbItem.followerListNow == 1 && isWithinLimits("TAG_FOLLOWERS"))
                    {
                        addActivity(ActivitiesTU(dbItem.pk, dbItem.fUserPk, ActivityTypes.FOLLOWED_BY))
                    }
                    else if (lastFollower == 1 && dbItem.followerListNow == 0 && isWithinLimits("TAG_FOLLOWERS"))
                    {
                        addActivity(ActivitiesTU(dbItem.pk, dbItem.fUserPk, ActivityTypes.UNFOLLOWED_BY))
                    }

                    if (lastFollowing == 0 && dbItem.followingListNow == 1 && isWithinLimits("TAG_FOLLOWINGS"))
                    {
                        addActivity(ActivitiesTU(dbItem.pk, dbItem.fUserPk, ActivityTypes.FOLLOWED))
                    }
                    else if (lastFollowing == 1 && dbItem.followingListNow == 0 && isWithinLimits("TAG_FOLLOWINGS"))
                    {
                        addActivity(ActivitiesTU(dbItem.pk, dbItem.fUserPk, ActivityTypes.UNFOLLOWED))
                    }
                }
            }
        }

        // True when the run has failed or succeeded, or when the user is still on either fetched
        // list.
        return isFailed || isSucceeded || followerIndex != -1 || followingIndex != -1
    }

    override suspend fun writeDbBatch(batch: List<FollowListsAU>)
    {
        if (isOwnProfile)
        {
            // Own-profile rows go to the followListsAU table. Other profiles' batches are cast to
            // the FollowListsFU list the other DAO takes, which relies on createDbItem and
            // pagingFromDb having produced FollowListsFU rows for them.
            App.instance.database.followListsAUDao().insertFollowList(batch)
        }
        else
        {
            App.instance.database.followListsFUDao().insertFollowList(batch as MutableList<FollowListsFU>)
        }
    }

    override suspend fun deleteDbBatch(batch: List<FollowListsAU>)
    {
        if (isOwnProfile)
        {
            // Deletes use the same table choice by isOwnProfile as writeDbBatch.
            App.instance.database.followListsAUDao().deleteUsers(batch)
        }
        else
        {
            App.instance.database.followListsFUDao().deleteUsers(batch as MutableList<FollowListsFU>)
        }
    }

    // With trackers, follower data only counts while the account stays under the caution limits
    fun isWithinLimits(tag: String): Boolean
    {
        // Only the followers tag with trackers is checked, against the user's current follower and
        // following counts. The followings tag, or a run without trackers, always returns true.
        // The !! counts throw if either count is null.
        if (tag == "TAG_FOLLOWERS")
        {
            if (isUsingTrackers)
            {
                val refreshInfo = AppConfig.getRefreshCautionInfo()
                if (!refreshInfo.checkIfUnderLimits(user.followerCount!!.toInt(), user.followingCount!!.toInt()))
                {
                    return false
                }
            }
        }
        return true
    }
}
