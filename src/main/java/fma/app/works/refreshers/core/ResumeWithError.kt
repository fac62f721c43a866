/*
 * Adapts a continuation into an error callback, so a FalconError from a request makes the
 * suspended caller throw that error.
 */
package fma.app.works.refreshers.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import retro.falconapi.errors.FalconError

class ResumeWithError<PAGINGOUTPUT>(
    private val cont: Continuation<PAGINGOUTPUT>
) : (FalconError) -> Unit {
    override fun invoke(error: FalconError) {
        cont.resumeWithException(error)
    }
}
