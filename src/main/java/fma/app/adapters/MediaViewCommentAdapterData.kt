/*
 * Holds one comment row: author pk, avatar URL, username, text, timestamp and id. @Keep shields it
 * from shrinking.
 */
package fma.app.adapters

import androidx.annotation.Keep

@Keep
data class MediaViewCommentAdapterData(
        val fUserPk: Long,
        val fUserProfilePicUrl: String,
        val comment: String,
        val fUsername: String,
        val commentDate: Long,
        val commentId: String
)
