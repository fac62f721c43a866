package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import fma.appdata.room.tables.LogTypeRM
import fma.appdata.room.tables.LogsRM

/**
 * The app's own logs: "last seen" times of activity types and logged-out accounts.
 */
@Dao
interface LogsRMDao {

    /**
     * REPLACE: a log with a fixed id (see LogsRM.activitySeenNowLog) takes the new times.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertData(log: LogsRM)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertData(logs: List<LogsRM>)

    @Query("SELECT * FROM LogsRM WHERE logId IN (:logIds)")
    suspend fun getLogs(logIds: List<String>): List<LogsRM>

    /**
     * Pks of the accounts that got logged out.
     */
    @Query("SELECT pk FROM LogsRM WHERE type = :type")
    fun getLoggedOutPksLive(type: LogTypeRM = LogTypeRM.LOGGED_OUT): LiveData<List<Long>>

    @Query("SELECT * FROM LogsRM WHERE pk = :pk AND type = :type LIMIT 1")
    suspend fun getLoggedOutLog(pk: Long, type: LogTypeRM = LogTypeRM.LOGGED_OUT): LogsRM?

    /** The account signed in again: it is no longer logged out. */
    @Query("DELETE FROM LogsRM WHERE pk = :pk AND type = :type")
    suspend fun deleteLoggedOutLog(pk: Long, type: LogTypeRM = LogTypeRM.LOGGED_OUT)
}
