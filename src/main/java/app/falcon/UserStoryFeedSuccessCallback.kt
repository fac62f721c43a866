/*
 * Bridges a successful Retrofit response into a suspended coroutine: invoking it resumes the held
 * continuation with the body, while a null body makes invoke throw NullPointerException instead of
 * resuming.
 */
package app.falcon

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retro.falconapi.models.output.Containers.UserStoryFeedOutput
import retrofit2.Response

internal class UserStoryFeedSuccessCallback(private val cont: Continuation<UserStoryFeedOutput>): (Response<UserStoryFeedOutput>) -> Unit {
    override fun invoke(it: Response<UserStoryFeedOutput>) {
        cont.resume(it.body() ?: throw NullPointerException())
    }
}
