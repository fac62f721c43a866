/*
 * Resumes a waiting coroutine with the body of a reels tray Retrofit response.
 */
package app.falcon

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retro.falconapi.models.output.kt.ReelsTrayFeedResponseRootObject
import retrofit2.Response

internal class ReelsTrayResponseHandler(private val cont: Continuation<ReelsTrayFeedResponseRootObject>) : ((Response<ReelsTrayFeedResponseRootObject>) -> Unit) {
    override operator fun invoke(response: Response<ReelsTrayFeedResponseRootObject>) {
        // A null body throws NullPointerException here, and the continuation is not resumed.
        cont.resume(response.body()!!)
    }
}
