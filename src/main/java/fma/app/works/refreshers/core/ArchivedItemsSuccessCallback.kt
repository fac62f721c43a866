/*
 * Adapts a success callback to a coroutine by resuming the waiting caller with the response body;
 * a null body makes invoke throw NullPointerException instead of resuming.
 */
package fma.app.works.refreshers.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retro.falconapi.models.output.kt.ArchivedItemsRootObject
import retrofit2.Response

class ArchivedItemsSuccessCallback(private val cont: Continuation<ArchivedItemsRootObject>) :
    Function1<Response<ArchivedItemsRootObject>, Unit> {
    override fun invoke(it: Response<ArchivedItemsRootObject>) {
        cont.resume(it.body()!!)
    }
}
