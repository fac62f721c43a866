/*
 * Room DAO for the app user's activity rows, covering paged and notification listings, an unread
 * count, inserts and cleanup. The list queries join user data to get the acting user's name and
 * picture, and they return ActivityData rows.
 */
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
     * The inner join on BaseFalconUserData drops any activity whose user row is missing, and
     * activities by userPk itself are left out. Newest activities come first.
     */
    @Query(
        """
        SELECT 
        AC.activityType as type, AC.creationTime as creationTime, AC.randomId as randomId, AC.pk as pk, AC.fUserPk as fUserPk, BF.base_username as fUsername, BF.base_profile_pic_url as fProfileUrl, 
        COALESCE(UP.postId, "") as postId, COALESCE(UP.postCode, "") as postPageCode, COALESCE(UP.lowImageUrl, "") as postUrl, COALESCE(US.storyId, "") as storyId, COALESCE(US.mediaUrl, "") as storyUrl
        FROM ActivitiesAU AC
        INNER JOIN BaseFalconUserData BF ON AC.fUserPk = BF.base_pk
        LEFT JOIN UserPostsAU UP ON UP.postId = AC.data1
        LEFT JOIN UserStoriesAU US ON US.storyIdWithPk = AC.data1
        WHERE AC.pk = :userPk AND (AC.activityType IN (:types)) AND NOT AC.fUserPk = :userPk
        ORDER BY AC.creationTime desc
    """
    )
    /**
     * Post and story columns come from LEFT JOINs on data1 and become empty strings when data1
     * matches neither a post nor a story. Because types is used with IN, an empty list gives no
     * rows.
     */
    fun getActivityList(
        userPk: Long,
        types: List<ActivityTypes>
    ): DataSource.Factory<Int, ActivityData>

    /**
     * Counts activities of one type created after the log logId, or all of them when that log is
     * missing.
     */
    @Query(
        """
        SELECT COALESCE(COUNT(*), 0)
        FROM ActivitiesAU AC
        INNER JOIN BaseFalconUserData BF ON AC.fUserPk = BF.base_pk
        LEFT JOIN LogsRM LG ON LG.logId = :logId
        WHERE AC.pk = :userPk AND AC.activityType = :type AND AC.creationTime > COALESCE(LG.creationTime, 0) AND NOT AC.fUserPk = :userPk
        ORDER BY AC.creationTime desc
    """
    )
    /**
     * The log's creationTime is the cutoff. When the log row is missing, COALESCE makes the cutoff
     * 0, so every activity of the type is counted. The LiveData emits again when a queried table
     * changes.
     */
    fun getNewActivityCount(userPk: Long, type: ActivityTypes, logId: String): LiveData<Int>

    /**
     * Only activities strictly newer than time are returned, newest first.
     */
    @Query(
        """
        SELECT 
        AC.activityType as type, AC.creationTime as creationTime, AC.randomId as randomId, AC.pk as pk, AC.fUserPk as fUserPk, BF.base_username as fUsername, BF.base_profile_pic_url as fProfileUrl, 
        "" as postId, "" as postPageCode, "" as postUrl, "" as storyId, "" as storyUrl
        FROM ActivitiesAU AC
        INNER JOIN BaseFalconUserData BF ON AC.fUserPk = BF.base_pk
        WHERE AC.pk = :userPk AND AC.activityType = :type AND NOT AC.fUserPk = :userPk AND AC.creationTime > :time
        ORDER BY AC.creationTime desc
    """
    )
    /**
     * Post and story fields are always empty strings here, because no media tables are joined.
     */
    suspend fun getNewActivityListForNotification(
        userPk: Long,
        type: ActivityTypes,
        time: Long
    ): List<ActivityData>

    /**
     * REPLACE overwrites rows that share a primary key, so inserting fetched activities again
     * updates them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertActivityList(activityList: List<ActivitiesAU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertActivityList(activityList: Array<ActivitiesAU>)

    @Delete
    suspend fun deleteActivities(activityList: Array<ActivitiesAU>)

    @Query("""
        DELETE FROM ActivitiesAU
        WHERE updateTime < :timestamp
    """)
    /**
     * The default cutoff is 150 days before the call, and it is measured on updateTime, not
     * creationTime.
     */
    suspend fun deleteOldData(timestamp: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(150L))
}
