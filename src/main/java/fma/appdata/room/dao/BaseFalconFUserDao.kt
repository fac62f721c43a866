/*
 * Room DAO that writes rows of BaseFalconFUserData, replacing any row with the same primary key,
 * deletes given rows and purges stale ones.
 */
package fma.appdata.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import fma.appdata.room.tables.falconusers.BaseFalconFUserData

import java.util.concurrent.TimeUnit

@Dao
interface BaseFalconFUserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: List<BaseFalconFUserData>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: Array<BaseFalconFUserData>)

    /**
     * Rows are matched by primary key, and entries with no stored row are skipped.
     */
    @Delete
    suspend fun deleteUsers(users: Array<BaseFalconFUserData>)

    /**
     * The default cutoff is five days before the call; rows last updated before it are removed.
     */
    @Query("DELETE FROM BaseFalconFUserData WHERE updateTimeB < :timestamp")
    suspend fun deleteOldData(timestamp: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5L))
}
