package fma.appdata.room.tables.appuser

import androidx.room.Entity
import retro.falconapi.models.output.FalconFeed.FalconItemOutput

/**
 * One post of the app account pk. takenAt is in seconds; counts, image data and updateTime follow
 * the latest fetch.
 */
@Entity(tableName = "UserPostsAU", primaryKeys = ["postId"])
open class UserPostsAU(
    val postId: String,
    val postCode: String,
    val pk: Long,
    val takenAt: Long,
    var commentCount: Long,
    var likeCount: Long,
    var lowImageUrl: String,
    var highImageUrl: String,
    var width: Int = 0,
    var height: Int = 0,
    val mediaType: Int = 0,
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis()
) {
    /**
     * Takes the counts and images of a fresh fetch of this post. Image data the fetch lacks keeps
     * its stored value.
     */
    fun updateFromFalconItemOutput(item: FalconItemOutput) {
        val highImageInfo = item.getHighImageInfo()
        this.commentCount = item.comment_count
        this.likeCount = item.like_count
        this.lowImageUrl = item.getLowResImageUrl().ifEmpty { this.lowImageUrl }
        this.highImageUrl = highImageInfo?.url ?: this.highImageUrl
        this.width = highImageInfo?.width ?: this.width
        this.height = highImageInfo?.height ?: this.height
        this.updateTime = System.currentTimeMillis()
    }

    companion object {
        @JvmStatic
        fun fromFalconItemOutput(item: FalconItemOutput): UserPostsAU {
            // Missing image data becomes "" and 0, as in UserPostsFU.
            val highImageInfo = item.getHighImageInfo()
            return UserPostsAU(
                postId = item.id,
                postCode = item.code,
                pk = item.user.pk,
                takenAt = item.taken_at,
                commentCount = item.comment_count,
                likeCount = item.like_count,
                lowImageUrl = item.getLowResImageUrl(),
                highImageUrl = highImageInfo?.url ?: "",
                width = highImageInfo?.width ?: 0,
                height = highImageInfo?.height ?: 0,
                mediaType = item.media_type
            )
        }
    }
}
