package fma.appdata.room.tables.appuser

import androidx.room.Entity
import retro.falconapi.models.output.FalconFeed.FalconCommentOutput

/**
 * The comment commentId of the user fUserPk on the post postId of the account pk.
 * commentCreatedAt is the comment's own time in seconds.
 */
@Entity(tableName = "PostCommentersAU", primaryKeys = ["postId", "commentId", "pk", "fUserPk"])
open class PostCommentersAU(
    val postId: String,
    val postCode: String,
    val pk: Long,
    val fUserPk: Long,
    val comment: String,
    val commentId: String,
    var commentCreatedAt: Long,
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis()
) {
    companion object {
        @JvmStatic
        fun fromFalconCommentOutput(item: FalconCommentOutput, post: UserPostsAU): PostCommentersAU {
            // The post fields come from the post the comment was fetched for.
            return PostCommentersAU(
                postId = post.postId,
                postCode = post.postCode,
                pk = post.pk,
                fUserPk = item.user.pk,
                comment = item.text,
                commentId = item.pk,
                commentCreatedAt = item.created_at
            )
        }
    }
}
