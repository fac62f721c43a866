/*
 * Opens the profile of a story's owner on tap, copying the stored user's username, pk, full name
 * and picture URL into a FalconUserShortOutput for ProfileNavigator.
 */
package fma.app.customview

import android.view.View

import fma.app.util.ProfileNavigator
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser

import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

internal class StoryUserClickListener(private val user: AUStoryTrayWithStoryDataAndUser, private val progressView: MyStoryProgressView) : View.OnClickListener {

    override fun onClick(view: View?) {

        // When the story has no user, the tap does nothing.
        if (user.fUser != null) {

            val fUser = FalconUserShortOutput()
            fUser.username = user.fUser.username
            fUser.pk = user.fUser.pk
            fUser.full_name = user.fUser.fullName
            fUser.profile_pic_url = user.fUser.profilePicUrl

            ProfileNavigator.openProfile(fUser, progressView.baseActivity)
        }

    }
}
