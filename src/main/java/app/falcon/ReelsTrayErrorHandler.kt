/*
 * Resumes a waiting coroutine by throwing the received FalconError at its suspension point, for
 * reels tray requests.
 */
package app.falcon

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import retro.falconapi.errors.FalconError

internal class ReelsTrayErrorHandler(private val cont: Continuation<*>) : Function1<FalconError, Unit> {
    override fun invoke(error: FalconError) {
        cont.resumeWithException(error)
    }
}
