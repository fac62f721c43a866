/*
 * Reports the outcome of a request, with its task id and OkHttp request.
 */
package app.net.api

import okhttp3.Request
import retro.falconapi.errors.FalconError

interface ApiCallback {
    fun onSuccess(result: Any?, taskId: Long, taskData: Request)
    fun onError(error: FalconError, taskId: Long, taskData: Request)
}
