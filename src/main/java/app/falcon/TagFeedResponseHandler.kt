/*
 * Resumes a waiting coroutine with the body of a tag feed Retrofit response.
 */
package app.falcon

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retro.falconapi.models.output.TagFeedOutput
import retrofit2.Response

internal class TagFeedResponseHandler(private val cont: Continuation<TagFeedOutput>) : ((Response<TagFeedOutput>) -> Unit) {
    override fun invoke(response: Response<TagFeedOutput>) {
        // A null body throws NullPointerException before the continuation is resumed.
        cont.resume(response.body()!!)
    }
}
