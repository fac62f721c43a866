/*
 * Identifies which profile and which tab a media view shows, together with the username.
 */
package fma.app.fragments.fuserprofile

import androidx.annotation.Keep
import fma.app.enums.UserProfileTabs

@Keep
data class UserProfileMediaData(
    val pk: Long,
    val fUserPk: Long,
    val type: UserProfileTabs,
    val username: String,
)
