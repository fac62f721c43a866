/*
 * Room DAO for the accounts stored in AppUsers, listed oldest first by creationTime. Rows can be
 * observed as LiveData or read once in suspend calls, and writes use REPLACE when a primary key
 * already exists.
 */
package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import fma.appdata.room.tables.appuser.AppUsers

@Dao
interface AppUserDao {

    @Query(
        """
            SELECT * FROM AppUsers ORDER BY creationTime ASC
        """
    )
    /**
     * Emits the whole list again whenever AppUsers changes.
     */
    fun getAppUsers(): LiveData<List<AppUsers>>


    @Query(
        """
            SELECT * FROM AppUsers ORDER BY creationTime ASC
        """
    )
    suspend fun getAppUsersData(): List<AppUsers>

    @Query(
        """
            SELECT * FROM AppUsers
            where pk = :pk
        """
    )
    fun getAppUserWithPkLive(pk: Long): LiveData<AppUsers>

    @Query(
        """
            SELECT * FROM AppUsers
            where pk = :pk
        """
    )
    /**
     * Null when no app user has this pk.
     */
    suspend fun getAppUserWithPk(pk: Long): AppUsers?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: List<AppUsers>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(vararg users: AppUsers)

    /**
     * Deletion matches rows by primary key.
     */
    @Delete
    suspend fun deleteUsers(vararg users: AppUsers)
}
