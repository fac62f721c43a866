/*
 * Resumes a waiting coroutine by throwing the received FalconError at its suspension point, for
 * tag feed requests.
 */
package app.falcon

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import retro.falconapi.errors.FalconError

internal class TagFeedErrorHandler(private val cont: Continuation<*>) : Function1<FalconError, Unit> {
    override fun invoke(error: FalconError) {
        cont.resumeWithException(error)
    }
}
