package fma.appdata.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import fma.appdata.room.tables.falconusers.PostCommentersFU

import java.util.concurrent.TimeUnit

/**
 * Commenters of other profiles' posts: one row per comment.
 */
@Dao
interface PostCommentersFUDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCommenterList(commenterList: List<PostCommentersFU>)

    @Delete
    suspend fun deleteCommenters(commenterList: List<PostCommentersFU>)

    /**
     * Keyset paging, as PostCommentersAUDao.allListPagingManual.
     */
    @Query(
        """
        SELECT * FROM PostCommentersFU 
            WHERE PostCommentersFU.pk LIKE :pk 
            AND PostCommentersFU.commentId > :lastCommentId
            AND (:postId is 'ALL' OR PostCommentersFU.postId IS :postId)
            ORDER BY PostCommentersFU.commentId ASC LIMIT :limit
    """
    )
    suspend fun allListPagingManual(pk: Long, limit: Int, lastCommentId: String, postId: String): List<PostCommentersFU>

    /**
     * The default cutoff is five days before the call. Rows of tracked profiles are kept.
     */
    @Query("DELETE FROM PostCommentersFU WHERE updateTime < :time AND pk NOT IN (SELECT fUserPk FROM TrackerUsers)")
    suspend fun deleteOldData(time: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5))
}
