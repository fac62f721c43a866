package fma.app.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import fma.app.R

/**
 * The section a FalconListItem belongs to. Only the plain follower, following and relationship
 * sections are free. A null proType makes the buy dialog fall back to USER_LIST.
 */
enum class FalconListType(@DrawableRes val drawableRes: Int, @StringRes val text: Int, val proNeeded: Boolean = true, val proType: BuyProDialogType? = null) {
    RELATIONSHIPS(R.drawable.list_relationships, R.string.list_relationships, proNeeded = false),
    RELATIONSHIPS_GENERAL(R.drawable.list_relationships_general, R.string.list_relationships_general, proNeeded = false),
    GHOSTS(R.drawable.list_ghosts, R.string.list_ghosts),
    SECRETS(R.drawable.list_secrets, R.string.list_secrets),
    LIKERS(R.drawable.list_likers, R.string.list_likers),
    COMMENTERS(R.drawable.list_commenters, R.string.list_commenters),
    STORY_VIEWERS(R.drawable.list_story_viewers, R.string.list_story_viewers),
    NEVER_VIEWERS(R.drawable.list_never_viewers, R.string.list_never_viewers),
    FUSER_PROFILE(R.drawable.list_fuser_profile, R.string.list_fuser_profile, proType = BuyProDialogType.USER_PROFILE),
}
