/*
 * Adapts a continuation into a Retrofit response callback that resumes the suspended paging call
 * with the response body or with an error. A continuation may be resumed only once, so each
 * instance serves a single response.
 */
package fma.app.works.refreshers.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retro.falconapi.errors.FalconError
import retro.falconapi.errors.UnknownFalconError
import retro.falconapi.models.output.BaseFalconOutput
import retrofit2.Response

class ResumeWithResponse<REFR : RefreshTask, MEMLIST, PAGINGOUTPUT : BaseFalconOutput, DB>(
    private val cont: Continuation<PAGINGOUTPUT>,
    private val baseRefresherCore: BaseRefresherCore<REFR, MEMLIST, PAGINGOUTPUT, DB>,
    private val tag: String
) : (Response<PAGINGOUTPUT>) -> Unit {

    override fun invoke(response: Response<PAGINGOUTPUT>) {
        val body = response.body()
        // Retrofit gives a null body for unsuccessful responses, so the suspended caller throws
        // instead of receiving null.
        if (body != null) {
            cont.resume(body)
        } else {
            // An empty body is reported as an unknown error
            val error: FalconError = UnknownFalconError()
            cont.resumeWithException(error)
        }
    }
}
