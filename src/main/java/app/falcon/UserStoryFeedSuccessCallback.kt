package app.falcon

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retro.falconapi.models.output.Containers.UserStoryFeedOutput
import retrofit2.s

internal class UserStoryFeedSuccessCallback(private val cont: Continuation<UserStoryFeedOutput>): (s<UserStoryFeedOutput>) -> Unit {
    override fun invoke(it: s<UserStoryFeedOutput>) {
        // The NullPointerException is thrown before resume, so a null body leaves the continuation
        // unresumed and fails the caller of invoke.
        cont.resume(it.a() ?: throw NullPointerException())
    }
}
