package fma.app.works.refreshers.core

import kotlin.coroutines.Continuation
import retro.falconapi.models.output.Containers.UserInfoContainerFalconOutput
import retrofit2.Response

/**
 * Resumes the suspended user-info lookup with the response body (unused, so it may be null).
 */
internal class BlockerUserInfoSuccess(val cont: Continuation<UserInfoContainerFalconOutput?>) :
    (Response<UserInfoContainerFalconOutput>) -> Unit {
    override fun invoke(it: Response<UserInfoContainerFalconOutput>) {
        cont.resumeWith(Result.success(it.body()))
    }
}
