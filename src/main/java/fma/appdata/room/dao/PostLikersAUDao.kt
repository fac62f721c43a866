package fma.appdata.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import fma.appdata.room.tables.appuser.PostLikersAU

/**
 * Likers of the app user's posts: one row per post and liker.
 */
@Dao
interface PostLikersAUDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLikerList(likerList: List<PostLikersAU>)

    @Delete
    suspend fun deleteLikers(likerList: List<PostLikersAU>)

    /**
     * Keyset paging: up to limit rows whose fUserPk is above lastFUserPk, in fUserPk order; a
     * postId of "ALL" takes every post.
     */
    @Query(
        """
        SELECT * FROM PostLikersAU 
            WHERE PostLikersAU.pk LIKE :pk 
            AND PostLikersAU.fUserPk > :lastFUserPk
            AND (:postId is 'ALL' OR PostLikersAU.postId IS :postId)
            ORDER BY PostLikersAU.fUserPk ASC LIMIT :limit
    """
    )
    suspend fun allListPagingManual(pk: Long, limit: Int, lastFUserPk: Long, postId: String): List<PostLikersAU>

    /**
     * The user, other than pk itself, who liked the most posts of pk; null when nobody did.
     */
    @Query(
        """
        SELECT PL.fUserPk as fUserPk, COUNT(*) as count FROM PostLikersAU PL
            WHERE PL.pk = :pk AND NOT PL.fUserPk = :pk
            GROUP BY PL.fUserPk
            ORDER BY count DESC LIMIT 1
    """
    )
    suspend fun mostLiker(pk: Long): MostLikerData?
}
