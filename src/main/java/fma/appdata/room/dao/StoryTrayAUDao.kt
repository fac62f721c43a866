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
 * Story trays of the app user. Rank -1 marks a hidden tray: the two rank updates write it and both
 * list queries drop it.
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
    @Query("""
        SELECT tray.pk as pk, tray.fUserPk as fUserPk, tray.rank as rank, tray.mediaId as mediaId, tray.creationTime as creationTime
        , tray.seen as seen, tray.seenLocal as seenLocal, tray.updateTime as updateTime FROM StoryTrayAU AS tray
        WHERE tray.pk = :pk AND tray.rank > -1 AND tray.fUserPk != pk AND (:fUserPk = 0 OR tray.fUserPk = :fUserPk)
        ORDER BY tray.rank ASC
    """)
    suspend fun getNonExpiredStoriesList(pk:Long,fUserPk:Long=0):List<AUStoryTrayWithStoryDataAndUser>

    @Transaction
    @Query("""
        SELECT tray.pk as pk, tray.fUserPk as fUserPk, tray.rank as rank, tray.mediaId as mediaId, tray.creationTime as creationTime
        , tray.seen as seen, tray.seenLocal as seenLocal, tray.updateTime as updateTime FROM StoryTrayAU AS tray
        WHERE tray.pk = :pk AND tray.rank > -1 AND tray.fUserPk != pk
        ORDER BY tray.rank ASC
    """)
    fun getNonExpiredStoriesLive(pk:Long):LiveData<List<AUStoryTrayWithStoryDataAndUser>>

    /**
     * Deletes the story rows of fUserPk that were stored without a takenAt; the trays stay.
     */
    @Query("""
        DELETE FROM BaseFalconStoryData
        WHERE fUserPk = :fUserPk AND takenAt = 0
    """)
    suspend fun deleteMissingData(fUserPk:Long)

    /**
     * Hides (rank -1) the trays of pk whose story has not expired at currentTimeStamp, in epoch
     * seconds. fUserPk 0 covers every user, any other value only that user.
     */
    @Query("""
        UPDATE StoryTrayAU
        SET rank = -1
        WHERE StoryTrayAU.pk = :pk AND mediaId IN (
            SELECT storyId FROM BaseFalconStoryData 
            WHERE StoryTrayAU.mediaId = BaseFalconStoryData.storyId AND 
            (BaseFalconStoryData.expiringAt = 0 OR BaseFalconStoryData.expiringAt IS NULL OR BaseFalconStoryData.expiringAt > :currentTimeStamp) AND 
            (:fUserPk = 0 OR BaseFalconStoryData.fUserPk = :fUserPk)
        )
        
    """)
    suspend fun updateNonExpiredStoriesRank(pk:Long,fUserPk:Long=0,currentTimeStamp:Long=(System.currentTimeMillis()/1000))

    /**
     * Hides (rank -1) every tray of pk, whatever its expiry or user.
     */
    @Query("""
        UPDATE StoryTrayAU
        SET rank = -1
        WHERE StoryTrayAU.pk = :pk
        
    """)
    suspend fun resetOldStoryRanks(pk:Long)

    /**
     * The default cutoff is now in epoch seconds, so story data that expired before this moment
     * is removed.
     */
    @Query("""
        DELETE FROM BaseFalconStoryData
        WHERE expiringAt < :timestamp
    """)
    suspend fun deleteOldMediaData(timestamp: Long= System.currentTimeMillis()/1000)

    /**
     * Drops trays created before the cutoff; their story and user rows stay. The default cutoff
     * is one day before now in milliseconds.
     */
    @Query("""
        DELETE FROM StoryTrayAU
        WHERE creationTime < :timestamp
    """)
    suspend fun deleteOldData(timestamp: Long=System.currentTimeMillis()- TimeUnit.DAYS.toMillis(1))


}
