package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import fma.appdata.room.tables.falconusers.FollowListsFU

import java.util.concurrent.TimeUnit

/**
 * Follow lists of other profiles: one row per (profile pk, listed user fUserPk).
 */
@Dao
interface FollowListsFUDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFollowList(friendUsers: Array<FollowListsFU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFollowList(users: List<FollowListsFU>)

    @Delete
    suspend fun deleteUsers(folowUsers: Array<FollowListsFU>)

    @Delete
    suspend fun deleteUsers(users: List<FollowListsFU>)

    /**
     * The default cutoff is five days before the call. Rows of tracked profiles are kept.
     */
    @Query("DELETE FROM FollowListsFU WHERE updateTime < :time AND pk NOT IN (SELECT fUserPk FROM TrackerUsers)")
    suspend fun deleteOldData(time: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5))

    @Query("SELECT * FROM FollowListsFU WHERE FollowListsFU.pk = :pk AND FollowListsFU.fUserPk = :fUserPk")
    suspend fun getUser(pk: Long, fUserPk: Long): FollowListsFU?

    @Query("SELECT * FROM FollowListsFU WHERE FollowListsFU.pk = :pk ORDER BY updateTime DESC")
    fun allListPaging(pk: Long): DataSource.Factory<Int, FollowListsFU>

    /**
     * Keyset paging: up to limit rows whose fUserPk is above lastFuid, in fUserPk order.
     */
    @Query("SELECT * FROM FollowListsFU WHERE FollowListsFU.pk = :pk AND FollowListsFU.fUserPk > :lastFuid ORDER BY FollowListsFU.fUserPk ASC LIMIT :limit")
    suspend fun allListPagingManual(pk: Long, limit: Int, lastFuid: Long): List<FollowListsFU>

    /**
     * 0 while pk has no rows.
     */
    @Query("SELECT COALESCE(MAX(updateTime), 0) FROM FollowListsFU WHERE FollowListsFU.pk = :pk")
    fun latestUpdateTime(pk: Long): LiveData<Long>
}
