package fma.appdata.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import fma.appdata.room.tables.falconusers.PostLikersFU

import java.util.concurrent.TimeUnit

/**
 * Likers of other profiles' posts: one row per post and liker.
 */
@Dao
interface PostLikersFUDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLikerList(likerList: List<PostLikersFU>)

    @Delete
    suspend fun deleteLikers(likerList: List<PostLikersFU>)

    /**
     * Keyset paging, as PostLikersAUDao.allListPagingManual.
     */
    @Query(
        """
        SELECT * FROM PostLikersFU 
            WHERE PostLikersFU.pk LIKE :pk 
            AND PostLikersFU.fUserPk > :lastFUserPk
            AND (:postId is 'ALL' OR PostLikersFU.postId IS :postId)
            ORDER BY PostLikersFU.fUserPk ASC LIMIT :limit
    """
    )
    suspend fun allListPagingManual(pk: Long, limit: Int, lastFUserPk: Long, postId: String): List<PostLikersFU>

    /**
     * The default cutoff is five days before the call. Rows of tracked profiles are kept.
     */
    @Query("DELETE FROM PostLikersFU WHERE updateTime < :time AND pk NOT IN (SELECT fUserPk FROM TrackerUsers)")
    suspend fun deleteOldData(time: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5))
}
