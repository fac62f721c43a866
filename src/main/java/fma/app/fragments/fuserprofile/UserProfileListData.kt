/*
 * Carries the profile identifiers and username that a list tab is built from.
 */
package fma.app.fragments.fuserprofile

import androidx.annotation.Keep

@Keep
data class UserProfileListData(
    val pk: Long,
    val fUserPk: Long,
    val username: String,
)
