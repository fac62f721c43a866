package fma.appdata.room.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import fma.appdata.room.tables.appuser.StoryViewersAU

/**
 * Viewer rows for the app user's stories, keyed per cached user and filter method.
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
     * Paging source of the 'ALL' viewers of one user, highest sub_id first.
     */
    @Query("SELECT * FROM story_viewers_au WHERE cached_id=:userId AND filter_method='ALL' ORDER BY sub_id DESC")
    fun allListPaging(userId:Long): DataSource.Factory<Int,StoryViewersAU>


    /**
     * Keeps only rows strictly newer than time on the given page. filter defaults to 'ALL', the
     * same set the paging source reads.
     */
    @Query("SELECT * FROM story_viewers_au WHERE cached_id=:userId AND filter_method=:filter AND page=:page AND created_time > :time" )
    suspend fun allListPagingManual(userId: Long,page:Int,time:Long,filter:String="ALL"):List<StoryViewersAU>?

}
