/*
 * Reacts only to failed API calls: an error flagged as needing login tells the data repository the
 * user logged out for that request type.
 */
package app.implementations

import app.net.api.ApiCallback
import app.falcon.App
import okhttp3.Request
import retro.falconapi.errors.FalconError

class RequestErrorListener : ApiCallback {

    override fun onSuccess(response: Any?, requestType: Long, request: Request) {

    }

    override fun onError(t: FalconError, requestType: Long, request: Request) {
        if (t.isLoginRequired) {
            App.instance.dataRepository.onUserLoggedOut(requestType)
        }
    }

}
