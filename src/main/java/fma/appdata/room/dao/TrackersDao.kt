/*
 * Room DAO for the app user's trackers: the TrackerUsers links between an app account and the
 * profiles it tracks, the activities recorded for those profiles, and their general statistics
 * snapshots. Reads come back as LiveData, paging factories or suspend lookups, and writes are
 * suspend insert and delete overloads that take arrays, lists or varargs. Two deletes prune
 * activities and statistics older than a default age, measured from now in milliseconds.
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
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.trackers.ActivitiesTU
import fma.appdata.room.tables.trackers.StatisticsGeneralTU
import fma.appdata.room.tables.trackers.TrackerUsers

import java.util.concurrent.TimeUnit

@Dao
interface TrackersDao {

    /**
     * Returns only the tracked ids of userId, most recently added first; the LiveData emits again
     * whenever TrackerUsers changes.
     */
    @Query("SELECT fUserPk FROM TrackerUsers WHERE pk=:userId ORDER BY creationTime DESC")
    fun trackerLiveList(userId:Long):LiveData<List<Long>>

    @Query("SELECT * FROM TrackerUsers WHERE pk IN (:ids)")
    suspend fun trackerListForPks(ids:List<Long>):List<TrackerUsers>

    /**
     * Reads profile rows from BaseFalconUserData, matched on base_pk, not TrackerUsers rows,
     * although it shares its name with the lookup below.
     */
    @Query("SELECT * FROM BaseFalconUserData WHERE base_pk IN (:ids)")
    suspend fun trackerUserData(ids:List<Long>):List<BaseFalconUserData>

    /**
     * Null when userId has no link to trackerId.
     */
    @Query("SELECT * FROM TrackerUsers WHERE pk=:userId AND fUserPk=:trackerId LIMIT 1")
    suspend fun trackerUserData(userId:Long,trackerId:Long): TrackerUsers?


    @Delete
    suspend fun deleteTrackerUsers(vararg users: TrackerUsers)

    @Delete
    suspend fun deleteTrackerUsers( users:List<TrackerUsers>)

    /**
     * REPLACE overwrites a row with the same primary key, so adding a tracker that is already
     * stored refreshes it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTrackerUsers(vararg users:TrackerUsers)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTrackerUsers(users:List<TrackerUsers>)



    /**
     * No conflict strategy is set, so Room's default ABORT applies and an activity whose primary
     * key already exists makes the call throw.
     */
    @Insert
    suspend fun insertTrackerActivities(activities:Array<ActivitiesTU>)

    @Insert
    suspend fun insertTrackerActivities(activities:List<ActivitiesTU>)

    @Delete
    suspend fun deleteTrackerActivities(activities:Array<ActivitiesTU>)

    @Delete
    suspend fun deleteTrackerActivities(activities:List<ActivitiesTU>)


    @Delete
    suspend fun deleteStatisticsTU(stats: List<StatisticsGeneralTU>)

    @Delete
    suspend fun deleteStatisticsTU(stats: Array<StatisticsGeneralTU>)

    /**
     * REPLACE lets a snapshot with an existing primary key be written again and overwrite the
     * stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStatisticsTU(stats: List<StatisticsGeneralTU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStatisticsTU(vararg stats: StatisticsGeneralTU)


    /**
     * Statistics of the tracked profile trackerPk, oldest first; pk is the app user's account.
     */
    @Query("SELECT * FROM StatisticsGeneralTU WHERE pk = :trackerPk ORDER BY creationTime")
    fun statsData(pk: Long, trackerPk: Long):LiveData<List<StatisticsGeneralTU>>


    /**
     * Activities of the tracked profile trackerPk of the listed types, newest first; pk is the
     * app user's account. Post and story columns are empty.
     */
    @Query("""
        SELECT 
        AC.activityType as type, AC.creationTime as creationTime, AC.randomId as randomId, AC.pk as pk, AC.fUserPk as fUserPk, BF.base_username as fUsername, BF.base_profile_pic_url as fProfileUrl, 
        "" as postId, "" as postPageCode, "" as postUrl, "" as storyId, "" as storyUrl
        FROM ActivitiesTU AC
        INNER JOIN BaseFalconFUserData BF ON AC.fUserPk = BF.base_pk
        WHERE AC.pk = :trackerPk AND AC.activityType IN (:types)
        ORDER BY AC.creationTime desc
    """)
    /**
     * The INNER JOIN drops any activity whose fUserPk has no BaseFalconFUserData row, so such
     * activities never reach the paged list.
     */
    fun getActivityListTU(pk:Long,trackerPk:Long,types:List<ActivityTypes>):DataSource.Factory<Int, ActivityData>


    /**
     * The newest statistics row of the tracked profile profileId, or null when none exists.
     */
    @Query("SELECT * FROM StatisticsGeneralTU WHERE pk = :profileId ORDER BY creationTime DESC LIMIT 1")
    suspend fun latestStats(userId: Long,profileId:Long):StatisticsGeneralTU?


    @Query("DELETE FROM ActivitiesTU WHERE creationTime < :timestamp")
    suspend fun deleteOldActivitiesData(timestamp:Long=System.currentTimeMillis()-TimeUnit.DAYS.toMillis(150))


    /**
     * The default cutoff is 300 days before now in milliseconds, twice the 150 days used for
     * activities.
     */
    @Query("DELETE FROM StatisticsGeneralTU WHERE creationTime < :timestamp")
    suspend fun deleteOldStatsData(timestamp:Long=System.currentTimeMillis()-TimeUnit.DAYS.toMillis(300))

}
