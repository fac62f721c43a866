/*
 * Fails the first user-info lookup with the given FalconError, which surfaces in
 * AddIfBlockerFetch.run; a NotFoundError there starts the fallback lookup.
 */
package fma.app.works.refreshers.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.Containers.UserInfoContainerFalconOutput

internal class BlockerUserInfoError(val cont: Continuation<UserInfoContainerFalconOutput?>) :
    (FalconError) -> Unit {
    override fun invoke(it: FalconError) {
        cont.resumeWithException(it)
    }
}
