package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import fma.appdata.room.tables.appuser.StatisticsPostAU

/**
 * Snapshots of the app user's post counts, one row per post and refresh.
 */
@Dao
interface StatisticsPostAUDao {

    @Delete
    suspend fun deleteData(user: Array<StatisticsPostAU>)

    @Delete
    suspend fun deleteData(user: List<StatisticsPostAU>)

    @Query(
        """
        SELECT * FROM StatisticsPostAU S
    """
    )
    suspend fun getAll(): List<StatisticsPostAU>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertData(user: Array<StatisticsPostAU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertData(user: List<StatisticsPostAU>)

    /**
     * The newest snapshot of each post of userPk, newest post first.
     */
    @Query(
        """
        SELECT S.* FROM StatisticsPostAU S
        INNER JOIN(
            SELECT postId, MAX(creationTime) as creationTime FROM StatisticsPostAU
            WHERE StatisticsPostAU.pk = :userPk
            GROUP BY postId
        ) K ON S.postId = K.postId AND S.creationTime = K.creationTime
        ORDER BY S.takenAt DESC
    """
    )
    suspend fun latestStats(userPk: Long): List<StatisticsPostAU>

    /**
     * The three newest snapshots of one post.
     */
    @Query(
        """
        SELECT S.* FROM StatisticsPostAU S
        WHERE S.postId = :postId AND S.pk = :userPk
        ORDER BY creationTime DESC
        LIMIT 3
    """
    )
    suspend fun latestStats(userPk: Long, postId: String): List<StatisticsPostAU>

    /**
     * Like and comment totals per creationTime / interval bucket.
     */
    @Query(
        """
        SELECT SUM(S.likeCount) as likeTotal, SUM(S.commentCount) as commentTotal, S.creationTime / :interval as intervalTime FROM StatisticsPostAU S
        WHERE S.pk = :userPk
        GROUP BY S.creationTime / :interval
    """
    )
    fun statsData(userPk: Long, interval: Long): LiveData<List<PostStatsData>>
}
