package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import fma.appdata.room.tables.appuser.StoryTrayAU
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser

import java.util.concurrent.TimeUnit

/**
 * Story trays of the app user. stories_rank 0 marks the current set. A nonzero rank holds a set
 * under a seconds timestamp until resetOldStoryRanks returns it to 0.
 */
@Dao
interface StoryTrayAUDao {


    @Delete
    suspend fun deleteStoryTrays(trays: Array<StoryTrayAU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStoryTrayList(trays: Array<StoryTrayAU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStoryTrayList(trays: List<StoryTrayAU>)

    /**
     * Runs in one transaction so each tray and its related story data and user are read from the
     * same snapshot.
     */
    @Transaction
    @Query("SELECT * FROM story_tray_au WHERE expiring_at>:time AND stories_rank=:rank")
    suspend fun getNonExpiredStoriesList(time:Long,rank:Long=0):List<AUStoryTrayWithStoryDataAndUser>?

    @Transaction
    @Query("SELECT * FROM story_tray_au WHERE expiring_at>:time AND stories_rank=0")
    fun getNonExpiredStoriesLive(time:Long):LiveData<List<AUStoryTrayWithStoryDataAndUser>>

    //we will only maintain a record of valuable users for stories, like people who comment personally on
    // any of the story
    @Query("DELETE FROM story_tray_au WHERE stories_rank=:rank AND expiring_at<CAST(strftime('%s','now') AS INTEGER) AND comment_story_updates='0' AND last_story_index < 0")
    suspend fun deleteMissingData(rank:Long)

    /**
     * Moves non-expired trays from oldRank to newRank. The default newRank is now in epoch seconds
     * (millis / 1000), so every tray moved in one call shares that rank.
     */
    @Query("UPDATE story_tray_au SET stories_rank=:newRank WHERE expiring_at>:time AND stories_rank=:oldRank")
    suspend fun updateNonExpiredStoriesRank(time:Long,oldRank:Long=0,newRank:Long=(System.currentTimeMillis()/1000))

    /**
     * Every rank below timestamp goes back to 0. Rows already at 0 are rewritten to 0 with no
     * change.
     */
    @Query("UPDATE story_tray_au SET stories_rank=0 WHERE stories_rank< :timestamp")
    suspend fun resetOldStoryRanks(timestamp:Long)

    /**
     * The default cutoff is now in epoch seconds, so media with a time before this moment is
     * removed.
     */
    @Query("DELETE FROM story_tray_au_media WHERE time < :timestamp")
    suspend fun deleteOldMediaData(timestamp: Long= System.currentTimeMillis()/1000)

    /**
     * Drops only trays at rank 0 where every story is unseen, no comment updates exist and
     * last_story_index is above -2. The default cutoff is one day before now in milliseconds.
     */
    @Query("DELETE FROM story_tray_au WHERE expiring_at < :timestamp AND total_stories=none_seen AND stories_rank=0 AND last_story_index>-2 AND comment_story_updates='0'")
    suspend fun deleteOldData(timestamp: Long=System.currentTimeMillis()- TimeUnit.DAYS.toMillis(1))


}
