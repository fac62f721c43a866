package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import fma.app.enums.ActivityTypes
import fma.appdata.room.tables.appuser.ActivitiesAU

import java.util.concurrent.TimeUnit

@Dao
interface ActivitiesAUDao {

    /**
     * Inner joins on AppUsers and FUsers drop any activity whose user rows are missing. Newest
     * activities come first.
     */
    @Query(
        """
            SELECT 
            activity.activityType as type, post.creationTime as creationTime,
            post.randomId as randomId, fu.pk as pk, fu.pk as fUserPk, fu.username as fUsername, 
            fu.profileUrl as fProfileUrl, post.postId as postId, post.pageCode as postPageCode,
            post.pictureUrl as postUrl, story.storyId as storyId, story.pictureUrl as storyUrl
             from ActivitiesAU as activity
            LEFT JOIN PostsAU as post on activity.postId = post.postId
            LEFT JOIN StoryAU as story on activity.storyId=story.storyId
            JOIN AppUsers as appU on activity.userPk = appU.pk
            JOIN FUsers as fu on activity.fUserPk = fu.pk
            WHERE activity.userPk = :userPk AND activity.activityType in (:types)
            ORDER BY activity.creationTime desc
        """
    )
    fun getActivityList(
        userPk: Long,
        types: List<ActivityTypes>
    ): DataSource.Factory<Int, ActivityData>

    /**
     * Counts unseen activities of one type, leaving out rows carrying the given logId.
     */
    @Query(
        """
            select count(*) from ActivitiesAU
            where seen = 0 and userPk = :userPk  and activityType= :type and logId != :logId
            """
    )
    fun getNewActivityCount(userPk: Long, type: ActivityTypes, logId: String): LiveData<Int>

    /**
     * Only activities strictly newer than time are returned, in no guaranteed order.
     */
    @Query(
        """ 
    SELECT 
    activity.activityType as type, post.creationTime as creationTime,
    post.randomId as randomId, fu.pk as pk, fu.pk as fUserPk, fu.username as fUsername, 
    fu.profileUrl as fProfileUrl, post.postId as postId, post.pageCode as postPageCode,
    post.pictureUrl as postUrl, story.storyId as storyId, story.pictureUrl as storyUrl
     from ActivitiesAU as activity
    LEFT JOIN PostsAU as post on activity.postId = post.postId
    LEFT JOIN StoryAU as story on activity.storyId=story.storyId
    JOIN AppUsers as appU on activity.userPk = appU.pk
    JOIN FUsers as fu on activity.fUserPk = fu.pk
    WHERE activity.userPk = :userPk and activityType = :type and activity.creationTime > :time
    """
    )
    suspend fun getNewActivityListForNotification(
        userPk: Long,
        type: ActivityTypes,
        time: Long
    ): List<ActivityData>

    /**
     * REPLACE overwrites any existing row with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertActivityList(activityList: List<ActivitiesAU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertActivityList(activityList: Array<ActivitiesAU>)

    @Delete
    suspend fun deleteActivities(activityList: Array<ActivitiesAU>)

    /**
     * The default cutoff is worked out at each call: 150 days before now. A row exactly at the
     * cutoff is kept.
     */
    @Query("DELETE FROM ActivitiesAU WHERE creationTime < :timestamp")
    suspend fun deleteOldData(timestamp: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(150L))
}
