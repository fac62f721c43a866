package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import fma.appdata.room.tables.appuser.FollowListsAU

import java.util.concurrent.TimeUnit

@Dao
interface FollowListsAUDao {

    /**
     * REPLACE overwrites an existing row with the same key, as the REPLACE inserts elsewhere do.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFollowList(vararg followListsArray: FollowListsAU)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFollowList(followLists: List<FollowListsAU>)

    /**
     * Emits 0 while pk has no follow-list rows.
     */
    @Query("SELECT COALESCE(MAX(updateTime), 0) FROM FollowListsAU WHERE FollowListsAU.pk = :pk")
    fun latestUpdateTime(pk: Long): LiveData<Long>

    @Query("SELECT * FROM FollowListsAU WHERE FollowListsAU.pk = :pk AND FollowListsAu.fUserPk = :userPk")
    suspend fun getUser(pk: Long, userPk: Long): FollowListsAU?

    /**
     * The default cutoff is recomputed per call: rows older than 200 days are removed.
     */
    @Query("DELETE FROM FollowListsAU WHERE updateTime < :time")
    suspend fun deleteOldData(time: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(200))

    @Delete
    suspend fun deleteUsers(followLists: List<FollowListsAU>)

    @Delete
    suspend fun deleteUsers(followListsArray: Array<FollowListsAU>)

    /**
     * Keyset paging: up to limit rows of pk with fUserPk above lastFUserPk, in ascending fUserPk.
     */
    @Query("SELECT * FROM FollowListsAU WHERE FollowListsAU.pk = :pk AND FollowListsAU.fUserPk > :lastFUserPk ORDER BY FollowListsAU.fUserPk ASC LIMIT :limit")
    suspend fun allListPagingManual(pk: Long, limit: Int, lastFUserPk: Long): List<FollowListsAU>

    @Query("SELECT * FROM FollowListsAU WHERE FollowListsAU.pk = :pk ORDER BY updateTime DESC")
    fun allListPaging(pk: Long): DataSource.Factory<Int, FollowListsAU>

}
