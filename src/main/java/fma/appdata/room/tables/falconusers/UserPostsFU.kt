/*
 * Defines the UserPostsFU Room table, with one row per post keyed on postId, and turns an API
 * FalconItemOutput into a row. The factory picks the high-resolution image once and spreads its
 * url and size over three columns. The low-resolution url comes from a separate lookup on the
 * item.
 */
package fma.appdata.room.tables.falconusers

import androidx.room.Entity
import fma.appdata.room.tables.appuser.UserPostsAU
import retro.falconapi.models.output.FalconFeed.FalconItemOutput

@Entity(tableName = "UserPostsFU", primaryKeys = ["postId"])
class UserPostsFU @JvmOverloads constructor(
    postId: String,
    postCode: String,
    userPk: Long,
    takenAt: Long,
    commentCount: Long,
    likeCount: Long,
    lowImageUrl: String,
    highImageUrl: String,
    width: Int = 0,
    height: Int = 0,
    mediaType: Int = 0,
    createdAt: Long = System.currentTimeMillis(),
    updatedAt: Long = System.currentTimeMillis()
) : UserPostsAU(
    postId,
    postCode,
    userPk,
    takenAt,
    commentCount,
    likeCount,
    lowImageUrl,
    highImageUrl,
    width,
    height,
    mediaType,
    createdAt,
    updatedAt
) {
    companion object {
        @JvmStatic
        fun fromFalconItemOutput(item: FalconItemOutput): UserPostsFU {
            // The high-resolution image is read once and reused for url, width and height, so all
            // three describe the same image. If it is null, the row stores an empty url and a size
            // of 0x0 instead of throwing.
            val highImageInfo = item.getHighImageInfo()
            // width, height and mediaType default to 0, so Java callers using the generated
            // overloads get 0 for any of them they leave out. Both timestamps are set to the
            // current time.
            return UserPostsFU(
                postId = item.id,
                postCode = item.code,
                userPk = item.user.pk,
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
