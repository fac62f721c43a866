/*
 * Adds and removes other users from the current account's tracker list. trackUser runs local
 * checks first: tracking oneself, an operation already in progress, the free-tier limit without an
 * owned SKU, and the overall maximum. It then fetches the target's info and, for a private
 * account, the friendship status. Only after that does trackUserCore write Room rows on a
 * GlobalScope coroutine, queue refresh work and update trackedUsers on the UI thread. The shared
 * inProgress flag is set before a network request or the untrack confirm dialog, and the dialog
 * and coroutine callbacks clear it. ownUserPk should be set before either public method is called,
 * since it defaults to 0.
 */
package app.falcon.app.viewmodels

import android.content.DialogInterface
import android.os.Handler
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.SubscriptionUtil
import fma.app.enums.BuyProDialogType
import fma.app.util.AppConfig
import fma.app.util.FirebaseConfigParam
import fma.app.works.launcher.RefreshWorkLauncher
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.trackers.TrackerUsers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * ViewModel that owns the tracking logic: track, untrack, the inProgress flag, the in-memory
 * trackedUsers list and the Room writes.
 */
class TrackingUserViewModel : ViewModel() {

    // In-memory list of the tracked users. A newly tracked user is added once its rows are written.
    var trackedUsers: List<BaseFalconUserData> = emptyList()

    // Prevents concurrent tracking operations and guards the unfollow confirm dialog.
    private var inProgress = false

    /**
     * Used as the tracker owner in the Room rows and for the API client, and compared with the
     * target pk to block tracking oneself.
     */
    var ownUserPk: Long = 0

    /**
     * One-button notice that leaves inProgress and the callback alone, so the caller's flow goes
     * on; it is used for the over-limit caution before tracking proceeds.
     */
    private fun showAlert(msg: String, context: BaseActivity) {
        val alert = AlertDialog.Builder(context)
        alert.setMessage(msg)
        alert.setPositiveButton(R.string.ok) { _, _ -> }
        alert.show()
    }

    /**
     * Failure reporter: both OK and cancel (back or outside tap) clear inProgress and pass false,
     * so the caller hears the result only once the user dismisses the dialog.
     */
    private fun showMessageWithCallback(msg: String, context: BaseActivity, finishListener: (Boolean) -> Unit) {
        val listener = DialogInterface.OnClickListener { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // OK button click
                inProgress = false
                finishListener.invoke(false)
            }
        }

        val alert = AlertDialog.Builder(context)
        alert.setMessage(msg)
        alert.setPositiveButton(R.string.ok, listener)
        alert.setOnCancelListener {
            inProgress = false
            finishListener.invoke(false)
        }
        alert.show()
    }

    /**
     * Yes starts the delete and leaves inProgress true until that coroutine ends. No or cancel
     * clears the flag at once.
     */
    private fun showUntrackConfirm(context: BaseActivity, ownUserPk: Long, trackingUserPk: Long) {
        val listener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE ->
                    untrackUserCore(ownUserPk, trackingUserPk)

                DialogInterface.BUTTON_NEGATIVE ->
                    inProgress = false
            }
        }

        val alert = AlertDialog.Builder(context)
        alert.setMessage(R.string.sure_remove_tracker)
        alert.setPositiveButton(R.string.yes, listener)
        alert.setNegativeButton(R.string.no, listener)
        alert.setOnCancelListener {
            inProgress = false
        }
        alert.show()
    }

    // ---- DB operations (internal) ----

    private fun trackUserCore(context: BaseActivity, userData: BaseFalconUserData, ownUserPk: Long,
                              finishListener: (Boolean) -> Unit) {
        // The default dispatcher runs the DAO calls and work enqueues off the main thread, and the
        // coroutine is not bound to this ViewModel's scope.
        GlobalScope.launch {
            val baseFalconUserDao = App.instance.database.baseFalconUserDao()
            // The user row is written first, then the link pairing ownUserPk with userData.pk.
            baseFalconUserDao.insertUsers(userData)

            val trackersDao = App.instance.database.trackersDao()
            trackersDao.insertTrackerUsers(TrackerUsers(ownUserPk, userData.pk))

            // Schedule a refresh of the tracked user's follow list and posts
            RefreshWorkLauncher.enqueueFollowList(ownUserPk, isUi = true,
                isForeground = true, userData.pk)

            // The post refresh, unlike the follow-list one, is non-UI and non-foreground, takes
            // its count from remote config and asks for no likers or commenters.
            RefreshWorkLauncher.enqueuePostList(ownUserPk, isUi = false,
                isForeground = false,
                FirebaseConfigParam.TrackPostCountParam.value.toInt(),
                likerCount = 0, commenterCount = 0, userData.pk)

            // Dialog, progress and list updates must happen on the main thread, not in the
            // background coroutine.
            context.runOnUiThread {
                App.instance.socRateManager.show(context)

                // Handler() binds to the main looper here. The progress view is hidden after 1200
                // ms, and only if the activity is not finishing.
                Handler().postDelayed({
                    if (!context.isFinishing) {
                        context.hideProgressDefault()
                    }
                }, 1200)

                // Add the user to the in-memory list if missing, then report success
                val inList = trackedUsers.find {
                    it.pk == userData.pk
                }
                if (inList == null) {
                    // A new list is built instead of mutating the old one, and a pk already
                    // present is skipped, so tracking the same user twice leaves one entry.
                    trackedUsers = ArrayList(trackedUsers).also { it.add(userData) }
                }
                // The guard is cleared only after the list update, and then success is reported.
                inProgress = false
                finishListener.invoke(true)
            }
        }
    }

    private fun untrackUserCore(ownUserPk: Long, trackingPk: Long) {
        GlobalScope.launch {
            val trackersDao = App.instance.database.trackersDao()
            trackersDao.deleteTrackerUsers(TrackerUsers(ownUserPk, trackingPk))

            // The flag is cleared from the background coroutine after the delete.
            inProgress = false
        }
    }

    // ---- Network operations ----

    fun trackUser(activity: BaseActivity, userData: BaseFalconUserData, finishListener: (Boolean) -> Unit) {
        // This check runs before the inProgress guard and does not set the flag.
        if (this.ownUserPk == userData.pk) {
            activity.getString(R.string.cannot_track_yourself).also { msg ->
                showMessageWithCallback(msg, activity, finishListener)
            }
            return
        }

        // A concurrent call gets false at once, with no dialog.
        if (inProgress) {
            finishListener.invoke(false)
            return
        }

        // For example, with a free limit of 3 and three tracked users, a user without an owned SKU
        // gets the buy-pro dialog. No callback fires and no progress is shown.
        if (trackedUsers.size >= FirebaseConfigParam.FreeTrackUserCountLimitParam.value.toInt() && !SubscriptionUtil.hasOwnedSku()) {
            activity.showBuyProDialog(BuyProDialogType.TRACK_ADD)
            return
        }

        // This hard cap applies to subscribers too and returns silently.
        if (trackedUsers.size >= FirebaseConfigParam.TrackMaxUserCountParam.value.toInt()) {
            return
        }

        activity.showProgressDefault()

        // Set only after all local checks pass. Remote failures clear it through
        // showMessageWithCallback once the user dismisses the dialog.
        inProgress = true
        // The caution thresholds are read once, so both the private and public branches use the
        // same config.
        val accountLimitsConfig = AppConfig.trackerCautionInfo()
        // The pk is captured so the callbacks use the account that was current at call time.
        val ownUserPk = this.ownUserPk
        App.instance.falconApiController.forUser(ownUserPk)
            .userInfo(userData.pk, { userInfoOutput ->
                userInfoOutput.body()?.also { userInfoOutputBody ->
                    if (!userInfoOutputBody.checkUserConsistent()) {
                        // Show failure message
                        activity.getString(R.string.pls_try_again).also {
                            // An inconsistent response is handled the same way as a failed
                            // request.
                            showMessageWithCallback(it, activity, finishListener)
                            activity.hideProgressDefault()
                        }

                        // This leaves only the also lambda, which skips the tracking steps below.
                        return@also
                    }

                    val userToCheck = userInfoOutputBody.getUser()
                    // A private account can be tracked only if the own account already follows it.
                    if (userToCheck.is_private) {
                        App.instance.falconApiController.forUser(ownUserPk)
                            .friendshipStatus(userData.pk, { friendshipOutput ->
                                friendshipOutput.body()?.also { friendshipOutputBody ->
                                    if (!friendshipOutputBody.following) {
                                        activity.getString(R.string.track_private_fail).also {
                                            showMessageWithCallback(it, activity, finishListener)
                                            activity.hideProgressDefault()
                                        }
                                    } else {
                                        // Track even when over the limits, after showing the caution message
                                        if (!accountLimitsConfig.checkIfUnderLimits(userInfoOutputBody.getUser().follower_count.toInt(),
                                            userInfoOutputBody.getUser().following_count.toInt())) {
                                            showAlert(accountLimitsConfig.message, activity)
                                            trackUserCore(activity, userData, ownUserPk, finishListener)
                                        } else {
                                            trackUserCore(activity, userData, ownUserPk, finishListener)
                                        }
                                    }
                                } ?: activity.getString(R.string.track_private_fail).also {
                                    showMessageWithCallback(it, activity, finishListener)
                                    activity.hideProgressDefault()
                                }
                            }, {
                                // Error callback of the friendship request.
                                activity.getString(R.string.track_private_fail).also {
                                    showMessageWithCallback(it, activity, finishListener)
                                    activity.hideProgressDefault()
                                }
                            })
                    } else {
                        // Track even when over the limits, after showing the caution message
                        if (!accountLimitsConfig.checkIfUnderLimits(userInfoOutputBody.getUser().follower_count.toInt(),
                            userInfoOutputBody.getUser().following_count.toInt())) {
                            // Same caution-then-track handling as in the private branch.
                            showAlert(accountLimitsConfig.message, activity)
                            trackUserCore(activity, userData, ownUserPk, finishListener)
                        } else {
                            trackUserCore(activity, userData, ownUserPk, finishListener)
                        }
                    }
                } ?: activity.getString(R.string.pls_try_again).also {
                    // An empty user-info body counts as a failure.
                    showMessageWithCallback(it, activity, finishListener)
                    activity.hideProgressDefault()
                }
            }, {
                // Error callback of the user-info request.
                activity.getString(R.string.pls_try_again).also {
                    showMessageWithCallback(it, activity, finishListener)
                    activity.hideProgressDefault()
                }
            })
    }

    /**
     * Guards re-entrancy via inProgress and shows a confirm dialog. Does nothing while a request
     * is already in flight.
     */
    fun requestUntrack(activity: BaseActivity, trackingPk: Long) {
        if (inProgress) return
        // Set before the dialog opens, so repeated taps are ignored until it resolves.
        inProgress = true
        showUntrackConfirm(
            activity,
            ownUserPk,
            trackingPk
        )
    }
}
