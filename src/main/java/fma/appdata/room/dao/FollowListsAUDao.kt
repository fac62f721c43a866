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
     * IGNORE keeps an existing row with the same key and drops the new one, unlike the REPLACE
     * inserts elsewhere.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertFollowList(followListsArray: Array<FollowListsAU>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertFollowList(followLists: List<FollowListsAU>)

    /**
     * Emits null while pk has no follow-list rows.
     */
    @Query("SELECT timeStamp FROM FollowListsAU WHERE pk = :pk ORDER BY timeStamp DESC Limit 1")
    fun latestUpdateTime(pk: Long): LiveData<Long?>

    @Query("SELECT * FROM FollowListsAU WHERE pk = :pk AND fUserPk = :userPk")
    suspend fun getUser(pk: Long, userPk: Long): FollowListsAU

    /**
     * The default cutoff is recomputed per call: rows older than 200 days are removed.
     */
    @Query("DELETE FROM FollowListsAU WHERE timeStamp < :time")
    suspend fun deleteOldData(time: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(200))

    @Delete
    suspend fun deleteUsers(followLists: List<FollowListsAU>)

    @Delete
    suspend fun deleteUsers(followListsArray: Array<FollowListsAU>)

    /**
     * Only mutual follows (follower and following both set) from one list, stamped with exactly
     * this timeStamp.
     */
    @Query("SELECT * FROM FollowListsAU WHERE pk = :pk AND currentListId = :listId AND followerListNow = 1 AND followingListNow = 1 AND timeStamp = :time")
    suspend fun allListPagingManual(pk: Long, listId: Int, time: Long): List<FollowListsAU>?

    @Query("SELECT * FROM FollowListsAU WHERE pk = :pk")
    fun allListPaging(pk: Long): DataSource.Factory<Int, FollowListsAU>

}
