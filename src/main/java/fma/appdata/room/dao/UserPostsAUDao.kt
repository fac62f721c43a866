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
import fma.appdata.room.tables.appuser.UserPostsAU

/**
 * Posts of the app user and their popularity analysis.
 */
@Dao
interface UserPostsAUDao{


    @Delete
    suspend fun deletePosts(posts: Array<UserPostsAU>)

    @Delete
    suspend fun deletePosts(posts: List<UserPostsAU>)

    /**
     * REPLACE: a post with an existing key overwrites the stored copy.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPostList(posts: Array<UserPostsAU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPostList(posts: List<UserPostsAU>)


    /**
     * Earliest takenAt among the user's newest limit posts; 0 when the user has no post.
     */
    @Query("""
        SELECT COALESCE(MIN(takenAt), 0) FROM 
            (SELECT takenAt FROM UserPostsAU WHERE UserPostsAU.pk = :userId ORDER BY UserPostsAU.takenAt DESC LIMIT :limit)
        """)
    suspend fun minPostTime(userId: Long,limit:Int): Long


    @Query("SELECT * FROM UserPostsAU WHERE UserPostsAU.pk = :userId ORDER BY takenAt DESC")
    fun allListPaging(userId: Long): DataSource.Factory<Int, UserPostsAU>


    /**
     * Totals and takenAt range over all posts of pk; the aggregate always returns one row.
     */
    @Query("SELECT SUM(likeCount) as likeTotal, SUM(commentCount) as commentTotal, MIN(takenAt) as minTakenAt, MAX(takenAt) as maxTakenAt, COUNT(*) as postCount FROM UserPostsAU WHERE UserPostsAU.pk LIKE :pk")
    suspend fun popularityInfo(pk: Long): PostPopularityAnalysisAU

    /**
     * Up to limit posts older than time (the takenAt the previous page ended on; 0 for the first
     * page), newest first.
     */
    @Query("SELECT * FROM UserPostsAU WHERE UserPostsAU.pk = :userId AND (0 = :time OR UserPostsAU.takenAt < :time) ORDER BY UserPostsAU.takenAt DESC LIMIT :limit")
    suspend fun allListPagingManual(userId: Long, limit: Int, time: Long):List<UserPostsAU>

    @Query("SELECT * FROM UserPostsAU WHERE UserPostsAU.pk = :userId AND UserPostsAU.postId = :postId")
    suspend fun getPost(postId: String,userId: Long): UserPostsAU?

    @Query("SELECT * FROM UserPostsAU WHERE UserPostsAU.pk = :userId AND UserPostsAU.takenAt = :takenAt")
    suspend fun getPost(takenAt: Long,userId: Long): UserPostsAU?

    @Query("""
SELECT postId as id, postCode as postCode, lowImageUrl as mediaUrl, likeCount as actionCount, commentCount as actionCount2, UserPostsAU.mediaType as mediaType FROM UserPostsAU 
WHERE pk = :userId
ORDER BY takenAt * :byTime DESC, likeCount * :byLikes DESC, commentCount * :byComments DESC
""")
    fun getPostList(userId: Long, byTime: Int, byLikes: Int, byComments: Int): DataSource.Factory<Int, MediaOrderData>

    /**
     * Same ordering as getPostList, over the user's newest limit posts only. Each flag multiplies
     * its column, so 1 sorts descending, -1 ascending and 0 drops that key. takenAt sorts first,
     * then likeCount, then commentCount. For example, (0,1,0) sorts by likeCount descending.
     */
    @Query("""
SELECT postId as id, postCode as postCode, lowImageUrl as mediaUrl, likeCount as actionCount, commentCount as actionCount2, mediaType as mediaType FROM 
 (SELECT * FROM UserPostsAU WHERE pk = :userId ORDER BY takenAt DESC LIMIT :limit)
WHERE pk = :userId
ORDER BY takenAt * :byTime DESC, likeCount * :byLikes DESC, commentCount * :byComments DESC
""")
    fun getPostListLimited(userId: Long, byTime: Int, byLikes: Int, byComments: Int,limit:Int): DataSource.Factory<Int, MediaOrderData>

    /**
     * Posts of userId that fUserPk commented on, each once, newest first.
     */
    @Query("""
SELECT AU.postId as id, AU.postCode as postCode, AU.lowImageUrl as mediaUrl, AU.likeCount as actionCount, AU.commentCount as actionCount2, AU.mediaType as mediaType FROM UserPostsAU AU
INNER JOIN (SELECT MAX(commentCreatedAt) as commentTime, postId FROM PostCommentersAU WHERE fUserPk = :fUserPk GROUP BY postId) FFU ON AU.postId = FFU.postId
WHERE AU.pk = :userId
ORDER BY AU.takenAt DESC
""")
    fun getCommonComment(userId: Long,fUserPk:Long): DataSource.Factory<Int, MediaOrderData>

    /**
     * Posts of userId that fUserPk liked, newest first.
     */
    @Query("""
SELECT AU.postId as id, AU.postCode as postCode, AU.lowImageUrl as mediaUrl, AU.likeCount as actionCount, AU.commentCount as actionCount2, AU.mediaType as mediaType FROM UserPostsAU AU
INNER JOIN PostLikersAU FU ON FU.fUserPk = :fUserPk AND FU.postId = AU.postId
WHERE AU.pk = :userId
ORDER BY AU.takenAt DESC
""")
    fun getCommonLike(userId: Long,fUserPk:Long): DataSource.Factory<Int, MediaOrderData>


    /**
     * postId of the user's oldest stored post. The value is null when the user has no post.
     */
    @Query("SELECT postId FROM UserPostsAU WHERE UserPostsAU.pk = :userId ORDER BY takenAt ASC LIMIT 1")
    fun nextPageId(userId: Long): LiveData<String?>

}
