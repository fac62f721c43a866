package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import fma.appdata.room.tables.appuser.StatisticsGeneralAU

import java.util.concurrent.TimeUnit

/**
 * Snapshots of the app user's account totals, one row per analysis.
 */
@Dao
interface StatisticsGeneralAUDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertData(stats: StatisticsGeneralAU)

    /**
     * The newest snapshot of pk, or null when there is none.
     */
    @Query("SELECT * FROM StatisticsGeneralAU WHERE pk = :pk ORDER BY creationTime DESC LIMIT 1")
    suspend fun latestStats(pk: Long): StatisticsGeneralAU?

    /**
     * Every snapshot of pk, oldest first.
     */
    @Query("SELECT * FROM StatisticsGeneralAU WHERE pk = :pk ORDER BY creationTime ASC")
    fun statsData(pk: Long): LiveData<List<StatisticsGeneralAU>>

    /**
     * The default cutoff is 300 days before the call.
     */
    @Query("DELETE FROM StatisticsGeneralAU WHERE creationTime < :time")
    suspend fun deleteOldStatsData(time: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(300))
}
