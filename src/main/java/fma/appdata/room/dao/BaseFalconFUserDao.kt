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

    @Delete
    suspend fun deleteUsers(users: Array<BaseFalconFUserData>)

    /**
     * The default cutoff is five days before the call. Activity queries inner-join FUsers, so
     * their activities drop out once those users are purged.
     */
    @Query("DELETE FROM FUsers WHERE creationTime < :timestamp")
    suspend fun deleteOldData(timestamp: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5L))
}
