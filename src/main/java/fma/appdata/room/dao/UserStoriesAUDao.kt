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

    @Query(value = "SELECT * FROM UserStoriesAU WHERE UserStoriesAU.userPk LIKE :userId ORDER BY updateTime DESC")
    fun allListPaging(userId: Long): DataSource.Factory<Int, UserStoriesAU>

    /**
     * Both ends are included and the newest come first. from and to both 0 switch the range off.
     */
    @Query(value = """
        SELECT * FROM UserStoriesAU 
            WHERE UserStoriesAU.userPk LIKE :userId AND
            ((0 = :from AND 0 = :to) OR (UserStoriesAU.takenAt >= :from AND UserStoriesAU.takenAt <= :to)) 
            ORDER BY UserStoriesAU.takenAt DESC LIMIT :limit
    """)
    suspend fun allListPagingManual(userId: Long, limit: Int, from: Long, to: Long): List<UserStoriesAU>

    /**
     * Each argument multiplies its column, so 0 adds nothing to the order. A nonzero viewOrder
     * also drops stories whose viewCount is -1. If both are set, time decides first.
     */
    @Query("""
        SELECT storyIdWithPk as id, mediaUrl as mediaUrl, viewCount as actionCount, 0 as actionCount2, videoUrl as videoUrl, 0 as mediaType FROM UserStoriesAU 
        WHERE userPk = :userId AND (:viewOrder = 0 OR NOT viewCount = -1)
        ORDER BY takenAt * :timeOrder DESC, viewCount * :viewOrder DESC
    """)
    fun getStoryList(userId: Long, timeOrder: Int, viewOrder: Int): DataSource.Factory<Int, MediaOrderData>

    @Query("""
        SELECT * FROM UserStoriesAU 
        WHERE userPk = :userId AND (:viewOrder = 0 OR NOT viewCount = -1)
        ORDER BY takenAt * :timeOrder DESC, viewCount * :viewOrder DESC
        LIMIT :limit
        OFFSET :skip
    """)
    /**
     * This is not suspend, so callers must keep it off the main thread, which Room rejects by
     * default.
     */
    fun getStoryListNoPaging(userId: Long, timeOrder: Int, viewOrder: Int, skip: Int, limit: Int): List<UserStoriesAU>

    /**
     * takenAt is in seconds, and the defaults are computed on each call. Stories taken since to
     * are all returned; those between from and to only while their viewers were last updated
     * before to.
     */
    @Query("""
        SELECT * FROM UserStoriesAU US
            LEFT JOIN 
                (SELECT SV.storyId as svStoryId, COALESCE(MAX(SV.updateTime), 0) as svMaxUpdate FROM StoryViewersAU SV WHERE SV.pk = :userId GROUP BY SV.storyId) SSV
                 ON US.storyIdWithPk = SSV.svStoryId
            WHERE US.userPk = :userId AND
            (
                US.takenAt >= :to OR 
                (US.takenAt < :to AND US.takenAt >= :from AND COALESCE(SSV.svMaxUpdate, 0) < (:to * 1000))
            ) 
            ORDER BY US.takenAt DESC LIMIT :limit
    """)
    suspend fun viewerRefreshRequireds(
        userId: Long,
        from: Long = (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)) / 1000,
        to: Long = (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)) / 1000,
        limit: Int = 200
    ): List<UserStoriesAU>

    @Query(value = "SELECT COUNT(*) FROM UserStoriesAU WHERE UserStoriesAU.userPk LIKE :userId ORDER BY updateTime DESC")
    suspend fun storyCount(userId: Long): Int

    /**
     * This covers all users' stories, and returns only those with more viewer rows than their
     * viewCount.
     */
    @Query(
        """
        SELECT *, FU.count as realViewCount FROM UserStoriesAU AU
        INNER JOIN (SELECT K.storyId as kstoryId, COUNT(*) as count FROM StoryViewersAU K GROUP BY K.storyId) FU ON FU.kstoryId = AU.storyIdWithPk AND FU.count > AU.viewCount
"""
    )
    suspend fun fixedStoryViewerCounts(): List<UserStoriesAUAndViewCount>

    /**
     * Stories of userId that otherUserId viewed, newest first.
     */
    @Query("""
SELECT AU.storyIdWithPk as id, AU.mediaUrl as mediaUrl, AU.viewCount as actionCount, 0 as actionCount2, AU.videoUrl as videoUrl, 0 as mediaType FROM UserStoriesAU AU
INNER JOIN StoryViewersAU FU ON FU.fUserPk = :otherUserId AND FU.storyId = AU.storyIdWithPk
WHERE AU.userPk = :userId
ORDER BY AU.takenAt DESC
""")
    fun getCommonStory(userId: Long, otherUserId: Long): DataSource.Factory<Int, MediaOrderData>
}
