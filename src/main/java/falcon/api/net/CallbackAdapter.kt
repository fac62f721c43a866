package falcon.api.net

import app.net.api.ApiCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retro.falconapi.errors.FalconError
import retro.falconapi.errors.FalconErrors

/**
 * A generic adapter class for handling API callbacks with standard error handling and reporting.
 *
 * @param T The type of the successful response body.
 * @property successCallback The function to invoke upon receiving a successful response.
 * @property errorCallback The function to invoke upon receiving a network failure or API error response.
 * @property userId The ID of the user associated with the request, passed to the reporter.
 * @property reporter The ApiCallback instance responsible for reporting results. Can be null.
 */
class CallbackAdapter<T>(
    private val successCallback: (Response<T>) -> Unit,
    private val errorCallback: ((FalconError) -> Unit)?,
    private val userId: Long,
    private val reporter: ApiCallback?
) : Callback<T> {

    /**
     * Transport failures with no HTTP response become a FalconError. The reporter is always told
     * before the caller's callback runs, and with no error callback the failure is only reported.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        val error = FalconErrors.fromThrowable(t)
        reporter?.onError(error, userId, call.request())
        errorCallback?.invoke(error)
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // Only 2xx responses reach the success callback, and their body may still be null.
        if (response.isSuccessful) {
            val body = response.body()
            reporter?.onSuccess(body, userId, call.request())
            successCallback(response)
        } else {
            // Reading the error body as text consumes it, so only the parsed FalconError carries
            // it further.
            val error = FalconErrors.fromResponse(response.code(), response.errorBody()!!.string())
            reporter?.onError(error, userId, call.request())
            errorCallback?.invoke(error)
        }
    }
}
