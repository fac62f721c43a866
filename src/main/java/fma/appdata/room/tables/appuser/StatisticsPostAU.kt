package fma.appdata.room.tables.appuser

import androidx.room.Entity
import fma.app.util.MediaUtils
import retro.falconapi.models.output.FalconFeed.FalconItemOutput

/**
 * A snapshot of the like and comment counts of one post of the account pk, taken at
 * creationTime. takenAt is the post's time in seconds.
 */
@Entity(tableName = "StatisticsPostAU", primaryKeys = ["randomId"])
class StatisticsPostAU(
    val pk: Long,
    val postId: String,
    val postCode: String,
    val takenAt: Long,
    val likeCount: Long,
    val commentCount: Long,
    val randomId: String = MediaUtils.randomString(10),
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis()
) {
    companion object {
        @JvmStatic
        fun from(item: FalconItemOutput): StatisticsPostAU {
            return StatisticsPostAU(
                pk = item.user.pk,
                postId = item.id,
                postCode = item.code,
                takenAt = item.taken_at,
                likeCount = item.like_count,
                commentCount = item.comment_count
            )
        }
    }
}
