/*
 * Performs a follow, unfollow, block or unblock for the account pk against user fUserId, confirms
 * it took effect, and records the outcome. doAction calls sendFriendshipAction, which turns the
 * callback-based API controller into a suspend call through suspendCoroutine. When the request
 * succeeds, the continuation is passed to verifyFriendship, which resumes it with the fresh
 * status, or with SpamError or RequestFailureError. doAction then updates the stored follow-list
 * row and the account's per-action critical flag, and returns SUCCESS or FAIL.
 */
package app.implementations

import app.falcon.App
import fma.app.enums.FalconAction
import fma.app.enums.FalconActionResult
import fma.appdata.room.tables.appuser.FollowListsAU
import fma.appdata.sharedpref.AppDataSharedPrefManager
import fma.appdata.sharedpref.models.AppUserSPData

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import retro.falconapi.errors.RequestFailureError
import retro.falconapi.errors.SpamError
import retro.falconapi.models.output.FalconFeed.FalconFriendshipStatusOutput

object FalconActionRunner {

    // Tells whether the reported friendship status shows that the action took effect.
    private fun matchesAction(action: FalconAction, output: FalconFriendshipStatusOutput?): Boolean {
        // Unset status fields count as false, so with a null output FOLLOW and BLOCK fail while
        // UNFOLLOW and UNBLOCK pass.
        return when (action) {
            FalconAction.FOLLOW -> {
                (output?.following == true || output?.outgoing_request == true)
            }
            FalconAction.UNFOLLOW -> {
                (output?.following != true)
            }

            FalconAction.UNBLOCK -> {
                (output?.blocking != true)
            }
            FalconAction.BLOCK -> {
                (output?.blocking == true)
            }
            else -> {
                // Other actions never match.
                false
            }
        }
    }

    /**
     * Suspends until one callback resumes cont. For any action outside the four handled ones,
     * error() throws inside this block, and doAction reports that as a failure.
     */
    private suspend fun sendFriendshipAction(action: FalconAction, pk: Long, fUserId: Long): FalconFriendshipStatusOutput = suspendCoroutine { cont ->
        when (action) {
            FalconAction.FOLLOW -> {
                App.instance.falconApiController.forUser(pk).follow(fUserId, {

                    // The success callback is not a coroutine, so a job is launched for the
                    // suspending check; the job is not tied to the caller's cancellation.
                    GlobalScope.launch {
                        verifyFriendship(pk, fUserId, cont, action)
                    }
                }, {
                    // A failed request resumes with its error, which reaches doAction's catch.
                    cont.resumeWithException(it)
                })
            }
            FalconAction.UNFOLLOW -> {
                App.instance.falconApiController.forUser(pk).unfollow(fUserId, {
                    GlobalScope.launch {
                        verifyFriendship(pk, fUserId, cont, action)
                    }
                }, {
                    cont.resumeWithException(it)
                })
            }
            FalconAction.BLOCK -> {
                App.instance.falconApiController.forUser(pk).block(fUserId, {
                    GlobalScope.launch {
                        verifyFriendship(pk, fUserId, cont, action)
                    }
                }, {
                    cont.resumeWithException(it)
                })
            }
            FalconAction.UNBLOCK -> {
                App.instance.falconApiController.forUser(pk).unblock(fUserId, {
                    GlobalScope.launch {
                        verifyFriendship(pk, fUserId, cont, action)
                    }
                }, {
                    cont.resumeWithException(it)
                })
            }

            else -> error("Wrong action")
        }
    }

    // Re-reads the friendship status after a short pause; an action that did not take effect counts as a spam block.
    private suspend fun verifyFriendship(pk: Long, fUserId: Long, cont: Continuation<FalconFriendshipStatusOutput>, action: FalconAction) {
        // Waits 500 ms before reading the status back.
        delay(500)
        App.instance.falconApiController.forUser(pk).friendshipStatus(fUserId, {
            val output = it.body()
            if (output != null) {
                if (!matchesAction(action, output)) {
                    cont.resumeWithException(SpamError())
                } else {
                    cont.resume(output)
                }
            } else {
                // An empty body is a request failure, not a spam block, so doAction leaves the
                // critical flag untouched.
                cont.resumeWithException(RequestFailureError())
            }
        }, {
            cont.resumeWithException(it)
        })
    }

    /**
     * Returns SUCCESS only after the action is confirmed and recorded. With throwError set, any
     * error is rethrown instead of returning FAIL.
     */
    suspend fun doAction(pk: Long, fUserId: Long, listId: Int, action: FalconAction, throwError: Boolean = false): FalconActionResult {
        try {
            // The returned status is unused; only whether this call throws matters.
            sendFriendshipAction(action, pk, fUserId = fUserId)
            when (action) {
                FalconAction.FOLLOW,
                FalconAction.UNFOLLOW
                -> {
                    // Reuses the stored row for this pair, or starts a new one, and writes it back
                    // with the list that caused the action.
                    val au = App.instance.database.followListsAUDao().getUser(pk, fUserId) ?: FollowListsAU(pk, fUserId)
                    au.followingListNow = if (action == FalconAction.FOLLOW) 1 else 0
                    au.currentListId = listId
                    App.instance.database.followListsAUDao().insertFollowList(au)
                }
                FalconAction.BLOCK,
                FalconAction.UNBLOCK
                -> {
                    val au = App.instance.database.followListsAUDao().getUser(pk, fUserId) ?: FollowListsAU(pk, fUserId)
                    // Block and unblock both clear the following and follower markers.
                    au.followingListNow = 0
                    au.followerListNow = 0
                    au.currentListId = listId
                    App.instance.database.followListsAUDao().insertFollowList(au)

                }
            }
            // The per-account data is keyed by pk as a string; success clears the critical flag
            // for this action.
            AppDataSharedPrefManager.getData(AppUserSPData::class.java, pk.toString()).resetActionCritical(action)
            return FalconActionResult.SUCCESS
        } catch (error: Throwable) {
            // Only a spam block sets the flag; other errors just fail.
            if (error is SpamError) {
                AppDataSharedPrefManager.getData(AppUserSPData::class.java, pk.toString()).setActionCritical(action)
            }
            if (throwError) {
                throw error
            }
            return FalconActionResult.FAIL
        }
    }
}
