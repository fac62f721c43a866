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

/**
 * Tracker users, their activities and their general statistics.
 */
@Dao
interface TrackersDao {

    /**
     * Trackers of userId, most recently followed first.
     */
    @Query("SELECT * FROM tracker_users WHERE parent_user=:userId ORDER BY followed_time DESC")
    fun trackerLiveList(userId:Long):LiveData<List<Long>>

    /**
     * An empty ids list expands to IN (), which matches no rows.
     */
    @Query("SELECT * FROM tracker_users WHERE pk IN (:ids)")
    suspend fun trackerListForPks(ids:List<Long>):List<TrackerUsers>?

    @Query("SELECT * FROM tracker_users WHERE pk IN (:ids)")
    suspend fun trackerUserData(ids:List<Long>):List<BaseFalconUserData>?

    @Query("SELECT * FROM tracker_users WHERE pk=:trackerId AND parent_user=:userId LIMIT 1")
    suspend fun trackerUserData(userId:Long,trackerId:Long): TrackerUsers?


    @Delete
    suspend fun deleteTrackerUsers(users: Array<TrackerUsers>)

    @Delete
    suspend fun deleteTrackerUsers( users:List<TrackerUsers>)

    /**
     * REPLACE: re-fetched tracker users overwrite stored rows with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTrackerUsers(users:Array<TrackerUsers>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTrackerUsers(users:List<TrackerUsers>)



    /**
     * No conflict strategy is set, so Room's default ABORT applies: a duplicate key fails the
     * whole insert.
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
     * REPLACE: a statistics row with an existing key is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStatisticsTU(stats: List<StatisticsGeneralTU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStatisticsTU(stats: Array<StatisticsGeneralTU>)


    /**
     * BETWEEN is inclusive at both ends and results are newest first. toTime defaults to 60 days
     * before now in milliseconds, so a fromTime later than that default matches nothing.
     */
    @Query("SELECT * FROM statistics_general_tu WHERE parent=:userId AND time BETWEEN :fromTime AND :toTime ORDER BY time DESC")
    fun statsData(userId: Long, fromTime: Long, toTime:Long=System.currentTimeMillis()-TimeUnit.DAYS.toMillis(60)):LiveData<List<StatisticsGeneralTU>>


    /**
     * Joins each tracker to the activities it created, for creator userId only. Only activities at
     * or after time and of the listed types are kept, newest first. followed_time is also exposed
     * as followedTime for ActivityData.
     */
    @Query("SELECT *,tracker_users.followed_time AS followedTime FROM tracker_users JOIN tracker_users_activities WHERE tracker_users_activities.creator_id=tracker_users.pk AND tracker_users_activities.time >= :time AND tracker_users_activities.type IN (:types) AND tracker_users_activities.creator_id=:userId ORDER BY tracker_users_activities.time DESC")
    fun getActivityListTU(userId:Long,time:Long,types:List<ActivityTypes>):DataSource.Factory<Int, ActivityData>


    /**
     * Returns one statistics row newer than time, or null when none exists.
     */
    @Query("SELECT * FROM statistics_general_tu WHERE parent=:userId AND time > :time LIMIT 1")
    suspend fun latestStats(userId: Long,time:Long):StatisticsGeneralTU?


    @Query("DELETE FROM tracker_users_activities WHERE time < :timestamp AND follower_count=-100")
    suspend fun deleteOldActivitiesData(timestamp:Long=System.currentTimeMillis()-TimeUnit.DAYS.toMillis(150))


    /**
     * Drops statistics older than 300 days by default, with time in milliseconds.
     */
    @Query("DELETE FROM statistics_general_tu WHERE time < :timestamp")
    suspend fun deleteOldStatsData(timestamp:Long=System.currentTimeMillis()-TimeUnit.DAYS.toMillis(300))

}
