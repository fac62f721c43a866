/*
 * Adapts an error callback to a coroutine: the caller suspended waiting for archived items resumes
 * by throwing the received FalconError.
 */
package fma.app.works.refreshers.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.kt.ArchivedItemsRootObject

class ArchivedItemsErrorCallback(private val cont: Continuation<ArchivedItemsRootObject>) :
    Function1<FalconError, Unit> {
    override fun invoke(it: FalconError) {
        cont.resumeWithException(it)
    }
}
