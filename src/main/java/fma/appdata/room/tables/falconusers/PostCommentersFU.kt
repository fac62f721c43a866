/*
 * Defines the PostCommentersFU Room table, with one row per comment on a post, and builds rows
 * from an API comment together with its stored UserPostsFU.
 */
package fma.appdata.room.tables.falconusers

import androidx.room.Entity
import fma.appdata.room.tables.appuser.PostCommentersAU
import retro.falconapi.models.output.FalconFeed.FalconCommentOutput

/**
 * commentId is part of the composite key, so a user who comments several times on one post gets
 * one row per comment.
 */
@Entity(tableName = "PostCommentersFU", primaryKeys = ["postId", "commentId", "pk", "fUserPk"])
class PostCommentersFU(
    postId: String,
    postCode: String,
    postPk: Long,
    userPk: Long,
    comment: String,
    commentId: String,
    createdAt: Long,
    updatedAt: Long = System.currentTimeMillis(),
    savedAt: Long = System.currentTimeMillis()
) : PostCommentersAU(
    postId,
    postCode,
    postPk,
    userPk,
    comment,
    commentId,
    createdAt,
    updatedAt,
    savedAt
) {
    companion object {
        @JvmStatic
        fun fromFalconCommentOutput(
            item: FalconCommentOutput,
            post: UserPostsFU
        ): PostCommentersFU {
            // The post identifiers come from the stored post, and the commenter pk and text come
            // from the comment. createdAt keeps the comment's own created_at, while updatedAt and
            // savedAt take the current time.
            return PostCommentersFU(
                postId = post.postId,
                postCode = post.postCode,
                postPk = post.pk,
                userPk = item.user.pk,
                comment = item.text,
                commentId = item.pk,
                createdAt = item.created_at
            )
        }
    }
}
