/*
 * Carries the details a media view screen is opened with: owner, media id and URL, video flag and
 * comment visibility.
 */
package fma.app.activities.mediaview

import androidx.annotation.Keep

@Keep
data class MediaViewActivityData (
    val fUserPk: Long? = 0,
    val mediaId: String? = null,
    val mediaUrl: String? = null,
    val isMediaVideo: Boolean = false,
    var fUsername: String? = "",
    var fUserProfilePic: String? = "",
    var showComments: Boolean = false
)
