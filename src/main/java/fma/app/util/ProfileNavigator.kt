package fma.app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import fma.app.R
import fma.app.activities.userprofile.UserProfileActivity
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

/**
 * Opens a user's profile: in the app (UserProfileActivity), or by username on the network itself.
 */
object ProfileNavigator {

    /** UserProfileActivity reads the user from the "data" extra as JSON. */
    fun openProfile(user: FalconUserShortOutput, activity: Activity) {
        activity.startActivity(
            Intent(activity, UserProfileActivity::class.java).putExtra("data", MediaUtils.gson.toJson(user))
        )
    }

    /** The user's page on the network, in its app or the browser. */
    fun openProfile(username: String, activity: Activity) {
        activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.profile_page_url, username)))
        )
    }
}
