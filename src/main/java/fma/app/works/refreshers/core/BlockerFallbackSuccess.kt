/*
 * Resumes the account-0 fallback lookup with the response body; the caller discards the value, and
 * resuming normally is what lets it record BLOCKED_BY.
 */
package fma.app.works.refreshers.core

import kotlin.coroutines.Continuation
import retro.falconapi.models.output.Containers.UserInfoContainerFalconOutput
import retrofit2.Response

internal class BlockerFallbackSuccess(val cont: Continuation<UserInfoContainerFalconOutput?>) :
    (Response<UserInfoContainerFalconOutput>) -> Unit {
    override fun invoke(it: Response<UserInfoContainerFalconOutput>) {
        cont.resumeWith(Result.success(it.body()!!))
    }
}
