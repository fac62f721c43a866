package fma.app.works.refreshers.core

import kotlin.coroutines.Continuation
import retro.falconapi.models.output.FalconFeed.FalconFriendshipStatusOutput
import retrofit2.Response

/**
 * Resumes the friendship lookup with the response body; a null body goes to the stored-entry fallback.
 */
internal class ProfileViewerFriendshipSuccess(val cont: Continuation<FalconFriendshipStatusOutput?>) :
    (Response<FalconFriendshipStatusOutput>) -> Unit {
    override fun invoke(it: Response<FalconFriendshipStatusOutput>) {
        cont.resumeWith(Result.success(it.body()))
    }
}
