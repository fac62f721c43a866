package fma.appdata.room.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import fma.app.adapters.MediaViewCommentAdapterData
import fma.appdata.room.tables.appuser.PostCommentersAU

/**
 * Commenters of the app user's posts: one row per comment.
 */
@Dao
interface PostCommentersAUDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCommenterList(commenterList: Array<PostCommentersAU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCommenterList(commenterList: List<PostCommentersAU>)

    @Delete
    suspend fun deleteCommenters(commenterList: Array<PostCommentersAU>)

    @Delete
    suspend fun deleteCommenters(commenterList: List<PostCommentersAU>)

    /**
     * Comments of one user on one post, newest first; the picture URL and username given are
     * copied into every row.
     */
    @Query(
        """
        SELECT PC.fUserPk as fUserPk, :fUserProfilePicUrl as fUserProfilePicUrl, PC.comment as comment, :fUsername as fUsername, PC.commentCreatedAt as commentDate, PC.commentId as commentId FROM PostCommentersAU PC
            WHERE PC.pk LIKE :mUserPk 
            AND PC.fUserPk = :postFUserPk
            AND PC.postId = :postId
            ORDER BY PC.commentCreatedAt DESC
    """
    )
    fun commentsListFor(
        mUserPk: Long,
        postFUserPk: Long,
        postId: String,
        fUserProfilePicUrl: String,
        fUsername: String
    ): DataSource.Factory<Int, MediaViewCommentAdapterData>

    @Query("SELECT * FROM PostCommentersAU WHERE PostCommentersAU.pk LIKE :mFUserPk ORDER BY PostCommentersAU.updateTime DESC")
    fun allListPaging(mFUserPk: Long): DataSource.Factory<Int, PostCommentersAU>

    /**
     * 0 when nothing is stored for the post.
     */
    @Query(
        """
        SELECT COALESCE(MAX(updateTime), 0) FROM PostCommentersAU 
            WHERE PostCommentersAU.pk LIKE :mFUserPk 
            AND PostCommentersAU.postId IS :postId
    """
    )
    suspend fun latestUpdateFor(mFUserPk: Long, postId: String): Long

    /**
     * Keyset paging: up to startIndex rows whose commentId is above offset, in commentId order; a
     * postId of "ALL" takes every post.
     */
    @Query(
        """
        SELECT * FROM PostCommentersAU 
            WHERE PostCommentersAU.pk LIKE :mFUserPk 
            AND PostCommentersAU.commentId > :offset
            AND (:postId is 'ALL' OR PostCommentersAU.postId IS :postId)
            ORDER BY PostCommentersAU.commentId ASC LIMIT :startIndex
    """
    )
    suspend fun allListPagingManual(
        mFUserPk: Long,
        startIndex: Int,
        offset: String,
        postId: String
    ): List<PostCommentersAU>
}
