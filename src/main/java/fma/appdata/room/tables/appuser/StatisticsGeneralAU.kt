package fma.appdata.room.tables.appuser

import androidx.room.Entity
import fma.app.util.MediaUtils

/**
 * A snapshot of the account pk, taken at creationTime: totals over its stored posts, its counts,
 * and the takenAt (seconds) of its oldest and latest stored post.
 */
@Entity(tableName = "StatisticsGeneralAU", primaryKeys = ["randomId"])
open class StatisticsGeneralAU(
    val pk: Long,
    val likeTotal: Long,
    val commentTotal: Long,
    val followerCount: Long,
    val followingCount: Long,
    val mediaCount: Long,
    val oldestPostTakenAt: Long,
    val latestPostTakenAt: Long,
    val randomId: String = MediaUtils.randomString(10),
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis()
)
