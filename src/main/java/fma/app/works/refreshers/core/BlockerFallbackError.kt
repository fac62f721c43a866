/*
 * Fails the account-0 fallback lookup with the given FalconError; the inner catch in
 * AddIfBlockerFetch swallows it, so no BLOCKED_BY activity is recorded.
 */
package fma.app.works.refreshers.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.Containers.UserInfoContainerFalconOutput

internal class BlockerFallbackError(val cont: Continuation<UserInfoContainerFalconOutput?>) :
    (FalconError) -> Unit {
    override fun invoke(it: FalconError) {
        cont.resumeWithException(it)
    }
}
