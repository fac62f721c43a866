package fma.appdata.room.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import fma.appdata.room.tables.appuser.StoryViewersAU

/**
 * Viewer rows for the app user's stories, keyed by story, app user and viewer.
 */
@Dao
interface StoryViewersAUDao{


    @Delete
    suspend fun deleteViewers(viewers: Array<StoryViewersAU>)

    @Delete
    suspend fun deleteViewers(viewers: List<StoryViewersAU>)

    /**
     * REPLACE: a viewer row whose key already exists overwrites the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertViewerList(viewers: Array<StoryViewersAU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertViewerList(viewers: List<StoryViewersAU>)


    /**
     * Paging source of all viewers of one user's stories, newest updateTime first.
     */
    @Query("SELECT * FROM StoryViewersAU WHERE StoryViewersAU.pk LIKE :userId ORDER BY updateTime DESC")
    fun allListPaging(userId:Long): DataSource.Factory<Int,StoryViewersAU>


    /**
     * Keyset paging: up to limit rows with fUserPk above lastFUserPk, in ascending fUserPk.
     * storyId 'ALL', the default, covers every story of the user.
     */
    @Query("""
        SELECT * FROM StoryViewersAU 
            WHERE StoryViewersAU.pk LIKE :userId 
            AND StoryViewersAU.fUserPk > :lastFUserPk
            AND (:storyId is 'ALL' OR StoryViewersAU.storyId IS :storyId)
            ORDER BY StoryViewersAU.fUserPk ASC LIMIT :limit
    """)
    suspend fun allListPagingManual(userId: Long,limit:Int,lastFUserPk:Long,storyId:String="ALL"):List<StoryViewersAU>

}
