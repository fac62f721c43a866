package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.relations.FalconListsUserData

@Dao
interface BaseFalconUserDao {
    /**
     * observedEntities makes the factory invalidate when BaseFalconUserData changes. Changes to
     * other tables the query reads do not trigger a refresh.
     */
    @RawQuery(observedEntities = [BaseFalconUserData::class])
    fun getUserViaQuery(query: SupportSQLiteQuery?): DataSource.Factory<Int, FalconListsUserData>

    @RawQuery(observedEntities = [BaseFalconUserData::class])
    fun getFUserViaQuery(query: SupportSQLiteQuery?): DataSource.Factory<Int, FalconListsUserData>

    /**
     * The raw query must return a single integer column.
     */
    @RawQuery(observedEntities = [BaseFalconUserData::class])
    fun getUserCountViaQuery(query: SupportSQLiteQuery?): LiveData<Int>

    @RawQuery(observedEntities = [BaseFalconUserData::class])
    fun getFUserCountViaQuery(query: SupportSQLiteQuery?): LiveData<Int>

    /**
     * The key column here is pkey, not pk.
     */
    @Query("SELECT * FROM BaseUser WHERE pkey = :pk")
    suspend fun getUser(pk: Long): BaseFalconUserData?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: List<BaseFalconUserData>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: Array<BaseFalconUserData>)

    @Delete
    suspend fun deleteUsers(users: Array<BaseFalconUserData>)
}
