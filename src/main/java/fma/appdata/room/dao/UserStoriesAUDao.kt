package fma.appdata.room.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import fma.app.models.MediaOrderData
import fma.appdata.room.tables.appuser.UserStoriesAU

import java.util.concurrent.TimeUnit

// Ordering arguments: 1 sorts descending, -1 ascending, 0 leaves the field out of the ordering.
@Dao
interface UserStoriesAUDao {
    /**
     * A story whose primary key is already stored overwrites the existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStoriesList(list: List<UserStoriesAU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStoriesList(vararg stories: UserStoriesAU)

    @Delete
    suspend fun deleteStories(list: List<UserStoriesAU>)

    @Delete
    suspend fun deleteStories(vararg stories: UserStoriesAU)

    @Query(value = "Select * from user_stories_au where userId =:userId")
    fun allListPaging(userId: Long): DataSource.Factory<Int, UserStoriesAU>

    /**
     * BETWEEN includes both ends. With no ORDER BY, which rows fall inside the limit is not fixed.
     */
    @Query(value = "Select * from user_stories_au where userId =:userId and takenAt between :from and :to limit :limit")
    suspend fun allListPagingManual(userId: Long, limit: Int, from: Long, to: Long): List<UserStoriesAU>

    /**
     * An unselected CASE yields NULL for every row, so it adds nothing to the order. If both
     * arguments are 0, the order is unspecified. If both are set, time decides first.
     */
    @Query("""
        SELECT * FROM user_stories_au
            WHERE userId = :userId
        ORDER BY
            CASE WHEN :timeOrder = 1 THEN takenAt END DESC,
            CASE WHEN :timeOrder = -1 THEN takenAt END ASC,
            CASE WHEN :viewOrder = 1 THEN viewCount END DESC,
            CASE WHEN :viewOrder = -1 THEN viewCount END ASC
         """)
    fun getStoryList(userId: Long, timeOrder: Int, viewOrder: Int): DataSource.Factory<Int, MediaOrderData>

    @Query("""
        SELECT * FROM user_stories_au
            WHERE userId = :userId
        ORDER BY
            CASE WHEN :timeOrder = 1 THEN takenAt END DESC,
            CASE WHEN :timeOrder = -1 THEN takenAt END ASC,
            CASE WHEN :viewOrder = 1 THEN viewCount END DESC,
            CASE WHEN :viewOrder = -1 THEN viewCount END ASC
        LIMIT :limit OFFSET :skip
         """)
    /**
     * This is not suspend, so callers must keep it off the main thread, which Room rejects by
     * default.
     */
    fun getStoryListNoPaging(userId: Long, timeOrder: Int, viewOrder: Int, skip: Int, limit: Int): List<UserStoriesAU>

    /**
     * takenAt is in seconds, and the defaults are computed on each call. At now = 200,000 s the
     * window is 27,200 < takenAt < 113,600, strictly between two days and one day ago.
     */
    @Query("""SELECT * FROM user_stories_au where userId = :userId and takenAt > :from and takenAt < :to limit :limit""")
    suspend fun viewerRefreshRequireds(
        userId: Long,
        from: Long = (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)) / 1000,
        to: Long = (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)) / 1000,
        limit: Int = 200
    ): List<UserStoriesAU>

    @Query(value = "Select count(*) from user_stories_au where userId =:userId")
    suspend fun storyCount(userId: Long): Int

    /**
     * This covers all users' stories. A story with no viewer rows gets 0.
     */
    @Query(
        """SELECT s.*,
        (SELECT count(*) FROM user_story_viewers_au v WHERE v.storyId = s.storyId) as realViewCount
                FROM user_stories_au s"""
    )
    suspend fun fixedStoryViewerCounts(): List<UserStoriesAUAndViewCount>

    /**
     * This filters on authorId and viewUid, not userId.
     */
    @Query("""
        select * from user_stories_au where authorId =:userId and viewUid =:otherUserId""")
    fun getCommonStory(userId: Long, otherUserId: Long): DataSource.Factory<Int, MediaOrderData>
}
