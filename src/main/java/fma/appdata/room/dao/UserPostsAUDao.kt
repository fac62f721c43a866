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
     * Earliest time among the user's posts at positional_index=type. Null when no post matches.
     */
    @Query("SELECT MIN(time) FROM UserPostsAU WHERE positional_index=:type AND cached_id=:userId")
    suspend fun minPostTime(userId: Long,type:Int): Long?


    @Query("SELECT * FROM UserPostsAU WHERE cached_id=:userId ORDER BY sub_id DESC")
    fun allListPaging(userId: Long): DataSource.Factory<Int, UserPostsAU>


    /**
     * The popularity row whose post_id equals the post's sub_id, as in the joins below.
     */
    @Query("SELECT * FROM popularity_user_posts_au WHERE post_id=:postId LIMIT 1")
    suspend fun popularityInfo(postId: Long): PostPopularityAnalysisAU?

    @Query("SELECT * FROM UserPostsAU WHERE cached_id=:userId AND positional_index=:page ORDER BY time ASC LIMIT 1")
    suspend fun allListPagingManual(userId: Long, page: Int, time: Long):List<UserPostsAU?>?

    @Query("SELECT * FROM UserPostsAU WHERE post_id=:postId LIMIT 1")
    suspend fun getPost(postId: String,userId: Long): UserPostsAU?

    @Query("SELECT * FROM UserPostsAU WHERE sub_id=:id LIMIT 1")
    suspend fun getPost(id: Long,userId: Long): UserPostsAU?

    @Query("SELECT UserPostsAU.*,popularity_user_posts_au.avgLike AS avgLike,popularity_user_posts_au.avgComment AS avgComment FROM UserPostsAU,popularity_user_posts_au WHERE cached_id=:userId AND UserPostsAU.sub_id=popularity_user_posts_au.post_id ORDER BY CASE WHEN :byTime=-1 THEN time END ASC, CASE WHEN :byTime=1 THEN time END DESC, CASE WHEN :byLikes=1 THEN avgLike END DESC, CASE WHEN :byLikes=-1 THEN avgLike END ASC, CASE WHEN :byComments=1 THEN avgComment END DESC, CASE WHEN :byComments=-1 THEN avgComment END ASC")
    fun getPostList(userId: Long, byTime: Int, byLikes: Int, byComments: Int): DataSource.Factory<Int, MediaOrderData>

    /**
     * Same ordering as getPostList. Each CASE yields NULL unless its flag matches, so a flag of 0
     * drops that key. time sorts first, then avgLike, then avgComment. For example, (0,1,0) sorts
     * by avgLike descending. Only posts with a popularity row are returned, and at most limit
     * rows.
     */
    @Query("SELECT UserPostsAU.*,popularity_user_posts_au.avgLike AS avgLike,popularity_user_posts_au.avgComment AS avgComment FROM UserPostsAU,popularity_user_posts_au WHERE cached_id=:userId AND UserPostsAU.sub_id=popularity_user_posts_au.post_id ORDER BY CASE WHEN :byTime=-1 THEN time END ASC, CASE WHEN :byTime=1 THEN time END DESC, CASE WHEN :byLikes=1 THEN avgLike END DESC, CASE WHEN :byLikes=-1 THEN avgLike END ASC, CASE WHEN :byComments=1 THEN avgComment END DESC, CASE WHEN :byComments=-1 THEN avgComment END ASC LIMIT :limit")
    fun getPostListLimited(userId: Long, byTime: Int, byLikes: Int, byComments: Int,limit:Int): DataSource.Factory<Int, MediaOrderData>

    /**
     * Rows for one post, returned only when the popularity row's posted_by_user_id is userId,
     * sorted by commonComment descending.
     */
    @Query("SELECT UserPostsAU.*,popularity_user_posts_au.commonComment AS commonComment FROM UserPostsAU,popularity_user_posts_au WHERE UserPostsAU.sub_id=popularity_user_posts_au.post_id AND popularity_user_posts_au.posted_by_user_id=:userId AND popularity_user_posts_au.post_id=:postId ORDER BY popularity_user_posts_au.commonComment DESC")
    fun getCommonComment(userId: Long,postId:Long): DataSource.Factory<Int, MediaOrderData>

    /**
     * Same as getCommonComment, but sorted by commonLike descending.
     */
    @Query("SELECT UserPostsAU.*,popularity_user_posts_au.commonLike AS commonLike FROM UserPostsAU,popularity_user_posts_au WHERE UserPostsAU.sub_id=popularity_user_posts_au.post_id AND popularity_user_posts_au.posted_by_user_id=:userId AND popularity_user_posts_au.post_id=:postId ORDER BY popularity_user_posts_au.commonLike DESC")
    fun getCommonLike(userId: Long,postId:Long): DataSource.Factory<Int, MediaOrderData>


    /**
     * page_id of one InitialDataAU row for the user. The value is null when no row exists.
     */
    @Query("SELECT page_id FROM InitialDataAU WHERE cached_id=:userId LIMIT 1")
    fun nextPageId(userId: Long): LiveData<String?>

}
