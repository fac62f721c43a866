/*
 * Shared view model for login state. It exposes the repository's current user, user list and
 * context data, and forwards user lookup, selection and logout to the repository. It keeps a
 * counter for each root view so that overlapping showProgress and setLoading calls show and hide a
 * single progress overlay. The relogin helpers resolve a user pk, optionally ask through a dialog,
 * and end in startLogin, which opens the login web view for a result.
 */
package app.falcon.app.viewmodels

import android.content.DialogInterface
import android.content.Intent
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel

import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.falconwebview.FalconLoginWebViewActivity
import fma.app.customview.MyProgressDialog
import fma.app.util.extensions.getAndPutIfRequired
import fma.appdata.room.tables.appuser.AppUsers

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserLoginViewModel : ViewModel() {


    val currentUserLive = App.instance.dataRepository.currentUserLive
    val usersLive = App.instance.dataRepository.appUsersLive
    val contextData = App.instance.dataRepository.appContextSpData

    /**
     * One counter per root view; each showProgress adds one and each setLoading(false) takes one
     * away.
     */
    private val progressCounts: MutableMap<ViewGroup, AtomicInteger> = mutableMapOf()

    /**
     * Read from context data on each access, so it follows user switches.
     */
    val currentUserPk: Long get() = contextData.currentUser

    fun getUserByPk(pk: Long): AppUsers? {
        return App.instance.dataRepository.findUser(pk)
    }

    // Hides the progress once every showProgress call is matched; true resets the count and hides at once.
    fun setLoading(rootView: ViewGroup, loading: Boolean) {
        val count = progressCounts.getAndPutIfRequired(rootView, AtomicInteger())
        if (loading) {
            count.getAndSet(0)
            MyProgressDialog.hide(rootView)
        } else {
            // Example: two showProgress calls leave 2; the first release gives 1 and keeps the
            // overlay, the second gives 0 and hides it.
            val incrementAndGet = count.decrementAndGet()
            if (incrementAndGet == 0) {
                MyProgressDialog.hide(rootView)
            } else if (incrementAndGet < 0) {
                count.set(0)
                MyProgressDialog.hide(rootView)
            }
        }
    }

    fun showProgress(rootView: ViewGroup) {
        val incrementAndGet = progressCounts.getAndPutIfRequired(rootView, AtomicInteger()).incrementAndGet()
        // Shows the overlay whenever the incremented count is positive.
        if (incrementAndGet > 0) {
            MyProgressDialog.show(rootView)
        }
    }

    /**
     * Suspends while the repository deletes the user, so callers need a coroutine.
     */
    suspend fun logoutUser(pk: Long) {
        App.instance.dataRepository.deleteUser(pk)
    }

    fun selectUser(pk: Long) {
        App.instance.dataRepository.selectUser(pk)
    }

    fun showReloginDialog(activity: BaseActivity, requestCode: Int, pk: Long? = null, message: String? = null) {
        if (!activity.isFinishing) {
            // An explicit pk wins; otherwise the current user is used, and with neither, nothing
            // happens.
            val userPk = pk ?: currentUserLive.value?.pk
            if (userPk != null) {
                // Without a message the login opens directly; with one, the user confirms first.
                if (message.isNullOrEmpty()) {
                    startLogin(activity, userPk, requestCode)
                } else {
                    val onClickListener = DialogInterface.OnClickListener { dialog, which ->
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            startLogin(activity, userPk, requestCode)
                            dialog.dismiss()
                        }
                    }
                    AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(R.string.relog_now, onClickListener)
                        .show()
                }
            }
        }
    }

    fun createReloginDialog(
        activity: BaseActivity,
        requestCode: Int,
        pk: Long? = null
    ): AlertDialog? {
        if (!activity.isFinishing) {
            val userPk = pk ?: currentUserLive.value?.pk
            if (userPk != null) {
                // The user may not be found, in which case the message is formatted with a null
                // username.
                val appUsers = getUserByPk(userPk)
                val message =
                    activity.getString(R.string.relog_or_logout_now, appUsers?.username)

                // One listener serves both buttons: positive starts a new login, negative logs the
                // user out.
                val onClickListener = object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        when (which) {
                            DialogInterface.BUTTON_POSITIVE -> startLogin(activity, userPk, requestCode)
                            DialogInterface.BUTTON_NEGATIVE -> {
                                // logoutUser suspends, so it runs in a coroutine outside the click
                                // handler.
                                GlobalScope.launch {
                                    activity.userLoginViewModel.logoutUser(userPk)
                                }
                            }
                        }
                    }
                }
                // Not cancelable, so the user must pick one of the two buttons; the shown dialog
                // is returned, and null when the activity is finishing or no pk is found.
                return AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(R.string.relog_now, onClickListener)
                    .setNegativeButton(R.string.menu_logout, onClickListener)
                    .setCancelable(false)
                    .show()
            }
        }

        return null
    }

    private fun startLogin(activity: BaseActivity, pk: Long, requestCode: Int) {
        if (!activity.isFinishing) {
            val loginIntent = Intent(App.instance, FalconLoginWebViewActivity::class.java)
            // The login screen receives the pk and the stored username, which may be null; its
            // result returns to the activity under requestCode.
            loginIntent.putExtra("pk", pk)
            val user = getUserByPk(pk)
            loginIntent.putExtra("username", user?.username)
            activity.startActivityForResult(loginIntent, requestCode)
        }
    }

}
