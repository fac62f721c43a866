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
     * Earliest time among the user's posts at positional_index=type. Null when no post matches.
     */
    @Query("SELECT MIN(time) FROM UserPostsFU WHERE positional_index=:type AND cached_id=:userId")
    suspend fun minPostTime(userId: Long,type:Int): Long?



    @Query("DELETE FROM UserPostsFU WHERE time < :timestamp")
    suspend fun deleteOldData(timestamp: Long= System.currentTimeMillis()- TimeUnit.DAYS.toMillis(5))


    /**
     * Latest post time stored for the user. Null when the user has no posts.
     */
    @Query("SELECT MAX(time) FROM UserPostsFU WHERE cached_id=:userId")
    suspend fun latestUpdateTime(userId:Long): Long?


    @Query("SELECT * FROM popularity_user_posts_fu WHERE post_id=:postId LIMIT 1")
    suspend fun popularityInfo(postId: Long): PostPopularityAnalysisAU?

    @Query("SELECT * FROM UserPostsFU WHERE cached_id=:userId ORDER BY sub_id DESC")
    fun allListPaging(userId: Long):DataSource.Factory<Int,UserPostsFU>

    /**
     * Returns at most one post: the earliest by time at positional_index=page.
     */
    @Query("SELECT * FROM UserPostsFU WHERE cached_id=:userId AND positional_index=:page ORDER BY time ASC LIMIT 1")
    suspend fun allListPagingManual(userId: Long, page: Int, time: Long):List<UserPostsFU>?

    @Query("SELECT * FROM UserPostsFU WHERE post_id=:postId LIMIT 1")
    suspend fun getPost(postId: String,userId: Long): UserPostsFU?

    @Query("SELECT * FROM UserPostsFU WHERE sub_id=:id LIMIT 1")
    suspend fun getPost(id: Long,userId: Long): UserPostsFU?


    @Query("SELECT UserPostsFU.*,popularity_user_posts_fu.avgLike AS avgLike,popularity_user_posts_fu.avgComment AS avgComment FROM UserPostsFU,popularity_user_posts_fu WHERE cached_id=:userId AND UserPostsFU.sub_id=popularity_user_posts_fu.post_id ORDER BY CASE WHEN :byTime=-1 THEN time END ASC, CASE WHEN :byTime=1 THEN time END DESC, CASE WHEN :byLikes=1 THEN avgLike END DESC, CASE WHEN :byLikes=-1 THEN avgLike END ASC, CASE WHEN :byComments=1 THEN avgComment END DESC, CASE WHEN :byComments=-1 THEN avgComment END ASC")
    fun getPostList(userId: Long, byTime: Int, byLikes: Int, byComments: Int): DataSource.Factory<Int, MediaOrderData>

    /**
     * Same flag rules as getPostList: 1 descending, -1 ascending, 0 off. time sorts before
     * avgLike, then avgComment. Only posts with a popularity row are returned, and at most limit
     * rows.
     */
    @Query("SELECT UserPostsFU.*,popularity_user_posts_fu.avgLike AS avgLike,popularity_user_posts_fu.avgComment AS avgComment FROM UserPostsFU,popularity_user_posts_fu WHERE cached_id=:userId AND UserPostsFU.sub_id=popularity_user_posts_fu.post_id ORDER BY CASE WHEN :byTime=-1 THEN time END ASC, CASE WHEN :byTime=1 THEN time END DESC, CASE WHEN :byLikes=1 THEN avgLike END DESC, CASE WHEN :byLikes=-1 THEN avgLike END ASC, CASE WHEN :byComments=1 THEN avgComment END DESC, CASE WHEN :byComments=-1 THEN avgComment END ASC LIMIT :limit")
    fun getPostListLimited(userId: Long, byTime: Int, byLikes: Int, byComments: Int,limit:Int): DataSource.Factory<Int, MediaOrderData>


    /**
     * page_id of one InitialDataFU row for the user. The value is null when no row exists.
     */
    @Query("SELECT page_id FROM InitialDataFU WHERE cached_id=:userId LIMIT 1")
    fun nextPageId(userId: Long): LiveData<String?>
}
