/*
 * Room DAO caching FalconUsers rows: REPLACE inserts overwrite rows that share a key, reads return
 * one user by pk or a LiveData list, and deleteOldData prunes rows by updateTime.
 */
package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import fma.appdata.room.tables.falconusers.FalconUsers

import java.util.concurrent.TimeUnit

@Dao
interface FalconUserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: Array<FalconUsers>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: List<FalconUsers>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(user: FalconUsers)

    /**
     * The default cutoff is computed on each call: now minus five days, 432,000,000 ms, so rows
     * last updated before then are removed; pass an explicit time to use another cutoff.
     */
    @Query("DELETE FROM FalconUsers WHERE updateTime < :time")
    suspend fun deleteOldData(time: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5))

    /**
     * Oldest updateTime first, capped at 500 rows.
     */
    @Query("SELECT * FROM FalconUsers ORDER BY updateTime ASC LIMIT 500")
    fun getAppUsers(): LiveData<List<FalconUsers>>

    /**
     * null when none match.
     */
    @Query("SELECT * FROM FalconUsers WHERE pk = :pk")
    suspend fun getAppUserWithPk(pk: Long): FalconUsers?

    @Query("SELECT * FROM FalconUsers WHERE pk = :pk")
    fun getAppUserWithPkLive(pk: Long): LiveData<FalconUsers>


    /**
     * Rows are matched by primary key, so only stored users are removed.
     */
    @Delete
    suspend fun deleteUsers(usersArray: Array<FalconUsers>)
}
