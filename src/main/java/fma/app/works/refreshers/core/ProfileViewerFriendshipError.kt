/*
 * Fails the friendship-status lookup with the given FalconError; ProfileViewerFetch.run catches it
 * and records PROFILE_VIEWERS only when the stored entry has followerListNow below 1.
 */
package fma.app.works.refreshers.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.FalconFeed.FalconFriendshipStatusOutput

internal class ProfileViewerFriendshipError(val cont: Continuation<FalconFriendshipStatusOutput?>) :
    (FalconError) -> Unit {
    override fun invoke(it: FalconError) {
        cont.resumeWithException(it)
    }
}
