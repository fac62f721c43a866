package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import fma.app.models.MediaOrderData
import fma.appdata.room.models.PostPopularityAnalysisAU
import fma.appdata.room.tables.falconusers.UserPostsFU

import java.util.concurrent.TimeUnit

/**
 * Posts of falcon users and their popularity analysis.
 */
@Dao
interface UserPostsFUDao {


    @Delete
    suspend fun deletePosts(posts: Array<UserPostsFU>)

    @Delete
    suspend fun deletePosts(posts: List<UserPostsFU>)

    /**
     * REPLACE: a post with an existing key overwrites the stored copy.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPostList(posts: Array<UserPostsFU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPostList(posts: List<UserPostsFU>)


    /**
     * Earliest takenAt among the user's newest limit posts; 0 when the user has no post.
     */
    @Query("""
        SELECT COALESCE(MIN(takenAt), 0) FROM 
            (SELECT takenAt FROM UserPostsFU WHERE UserPostsFU.pk = :userId ORDER BY UserPostsFU.takenAt DESC LIMIT :limit)
        """)
    suspend fun minPostTime(userId: Long,limit:Int): Long



    /**
     * Keeps the posts of tracked users (pk in TrackerUsers) whatever their age.
     */
    @Query("DELETE FROM UserPostsFU WHERE creationTime < :timestamp AND updateTime < :timestamp AND pk NOT IN (SELECT fUserPk FROM TrackerUsers)")
    suspend fun deleteOldData(timestamp: Long= System.currentTimeMillis()- TimeUnit.DAYS.toMillis(5))


    /**
     * Latest updateTime stored for the user's posts. 0 when the user has no posts.
     */
    @Query("SELECT COALESCE(MAX(updateTime), 0) FROM UserPostsFU WHERE UserPostsFU.pk = :userId")
    suspend fun latestUpdateTime(userId:Long): Long


    @Query("SELECT SUM(likeCount) as likeTotal, SUM(commentCount) as commentTotal, MIN(takenAt) as minTakenAt, MAX(takenAt) as maxTakenAt, COUNT(*) as postCount FROM UserPostsFU WHERE UserPostsFU.pk LIKE :pk")
    suspend fun popularityInfo(pk: Long): PostPopularityAnalysisAU

    @Query("SELECT * FROM UserPostsFU WHERE UserPostsFU.pk = :userId ORDER BY takenAt DESC")
    fun allListPaging(userId: Long):DataSource.Factory<Int,UserPostsFU>

    /**
     * Up to limit posts older than time (the takenAt the previous page ended on; 0 for the first
     * page), newest first.
     */
    @Query("SELECT * FROM UserPostsFU WHERE UserPostsFU.pk = :userId AND (0 = :time OR UserPostsFU.takenAt < :time) ORDER BY UserPostsFU.takenAt DESC LIMIT :limit")
    suspend fun allListPagingManual(userId: Long, limit: Int, time: Long):List<UserPostsFU>

    @Query("SELECT * FROM UserPostsFU WHERE UserPostsFU.pk = :userId AND UserPostsFU.postId = :postId")
    suspend fun getPost(postId: String,userId: Long): UserPostsFU?

    @Query("SELECT * FROM UserPostsFU WHERE UserPostsFU.pk = :userId AND UserPostsFU.takenAt = :takenAt")
    suspend fun getPost(takenAt: Long,userId: Long): UserPostsFU?


    @Query("""
SELECT postId as id, postCode as postCode, lowImageUrl as mediaUrl, likeCount as actionCount, commentCount as actionCount2, UserPostsFU.mediaType as mediaType FROM UserPostsFU 
WHERE pk = :userId
ORDER BY takenAt * :byTime DESC, likeCount * :byLikes DESC, commentCount * :byComments DESC
""")
    fun getPostList(userId: Long, byTime: Int, byLikes: Int, byComments: Int): DataSource.Factory<Int, MediaOrderData>

    /**
     * Same flag rules as getPostList: 1 descending, -1 ascending, 0 off. takenAt sorts before
     * likeCount, then commentCount. Only the user's newest limit posts are sorted.
     */
    @Query("""
SELECT postId as id, postCode as postCode, lowImageUrl as mediaUrl, likeCount as actionCount, commentCount as actionCount2, mediaType as mediaType FROM 
 (SELECT * FROM UserPostsFU WHERE pk = :userId ORDER BY takenAt DESC LIMIT :limit)
WHERE pk = :userId
ORDER BY takenAt * :byTime DESC, likeCount * :byLikes DESC, commentCount * :byComments DESC
""")
    fun getPostListLimited(userId: Long, byTime: Int, byLikes: Int, byComments: Int,limit:Int): DataSource.Factory<Int, MediaOrderData>


    /**
     * postId of the user's oldest stored post. The value is null when the user has no post.
     */
    @Query("SELECT postId FROM UserPostsFU WHERE UserPostsFU.pk = :userId ORDER BY takenAt ASC LIMIT 1")
    fun nextPageId(userId: Long): LiveData<String?>
}
