/*
 * Shows an indefinite snackbar with a custom layout that reports a list refresh's follower and
 * following progress for one activity. Refresh events arrive as ListRefreshInfo objects, and each
 * handler drops them when their refreshId equals the stored dismissed id. onRefreshProgress opens
 * the snackbar through onRefreshStarted if it is not active, then updates the counts, or switches
 * to a text message during DB_PROCESS. onRefreshFailed shows a result or error text, stops the
 * progress animation and schedules dismissal. Scheduling dismissal records the id, so later events
 * for that refresh are ignored.
 */
package fma.app.customview.refresh

import android.content.res.Resources
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.work.WorkManager
import com.google.android.material.snackbar.Snackbar
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.customview.MyProgressDialog
import fma.app.util.GeneralUtil
import fma.app.works.refreshers.core.ListRefreshInfo
import fma.app.works.refreshers.core.RefreshSteps

class RefreshSnackbar (private val activity: BaseActivity) {
    private val snackbar = Snackbar.make(activity.getCoordinatorLayout(), "", Snackbar.LENGTH_INDEFINITE)
    /**
     * Inflated without a parent; init adds it at index 0 of the snackbar's own layout, so it sits
     * before the snackbar's built-in views.
     */
    private val snackView = activity.layoutInflater.inflate(R.layout.layout_snackbar_list_refresh, null) as ViewGroup
    private val followersCountView = snackView.findViewById<TextView>(R.id.followers_count_load)
    private val followingCountView = snackView.findViewById<TextView>(R.id.following_count_load)
    private val messageView = snackView.findViewById<TextView>(R.id.tv_message)
    private val cancelButton = snackView.findViewById<Button>(R.id.tv_cancel)
    // Id of the last dismissed refresh; further events for it are ignored
    private var refreshId ="";
    /**
     * True from onRefreshStarted until the posted dismissal runs; while false, onRefreshFailed
     * does nothing and dismissAfterDelay schedules nothing.
     */
    private var active = false;
    init {
        val layout = snackbar.view as Snackbar.SnackbarLayout
        cancelButton.visibility = View.VISIBLE
        layout.addView(snackView, 0)
    }

    private val resources: Resources
        get() {
            return activity.resources
        }
    private fun showMessage(message: String) {
        followersCountView.visibility = View.GONE
        followingCountView.visibility = View.GONE
        messageView.visibility = View.VISIBLE
        messageView.text = message
    }

    /**
     * The id is stored at once, even when inactive, so events for it are dropped from now on;
     * calling again with the same id does nothing, which keeps a second dismissal from being
     * posted.
     */
    fun dismissAfterDelay(refreshId: String, delay: Long = 2500L) {
        if (this.refreshId != refreshId) {
            this.refreshId = refreshId
            if(active) {
                // Handler() binds to the calling thread's looper, so the hide runs there after
                // delay milliseconds; with delay 0 it runs on a later pass of that looper.
                Handler().postDelayed({
                    active = false;
                    // Views are left untouched once the activity is finishing.
                    if (!activity.isFinishing) {
                        if (snackbar.isShownOrQueued) {
                            snackbar.dismiss()
                        }
                        messageView.visibility = View.GONE
                        MyProgressDialog.hide(snackView)
                    }
                }, delay)
            }
        }
    }

    fun onRefreshProgress(refreshInfo: ListRefreshInfo) {
        if (this.refreshId != refreshInfo.refreshId) {
            if(!active) {
                onRefreshStarted(refreshInfo)
            }
            if (refreshInfo.step === RefreshSteps.DB_PROCESS) {
                showMessage(resources.getString(R.string.user_process))
            } else {
                // A finished side shows its total as the loaded count, e.g. finishedFollowers with
                // followerCount 480 and totalFollowerCount 500 formats 500 and 500.
                followersCountView.text = resources.getString(R.string.followers_label_load, if(refreshInfo.finishedFollowers) refreshInfo.totalFollowerCount else refreshInfo.followerCount, refreshInfo.totalFollowerCount)
                followingCountView.text =  resources.getString(R.string.following_label_load,if(refreshInfo.finishedFollowings) refreshInfo.totalFollowingCount else refreshInfo.followingCount, refreshInfo.totalFollowingCount)
            }
        }
    }

    fun onRefreshFailed(refreshInfo: ListRefreshInfo) {
        if (this.refreshId != refreshInfo.refreshId && active) {
            val message: String
            // Success is handled here too: ENDED_SUCCESS gets its own text, and any step not
            // matched gets an empty message. Only FAIL_LIST hides the cancel button, and
            // onRefreshStarted shows it again.
            if(refreshInfo.step === RefreshSteps.FAIL_USER_INFO) {
                message = resources.getString(R.string.fail_user_info)
            } else if(refreshInfo.step === RefreshSteps.FAIL_LIST) {
                message = resources.getString(R.string.fail_lists, GeneralUtil.getFalconWord())
                cancelButton.visibility = View.GONE
            } else if(refreshInfo.step === RefreshSteps.FAIL_PROCESS) {
                message =  resources.getString(R.string.fail_process)
            } else {
                if (refreshInfo.step === RefreshSteps.ENDED_SUCCESS) {
                    message = resources.getString(R.string.user_process_ended)
                }else {
                    message = ""
                }
            }
            showMessage(message)
            MyProgressDialog.stopAnimation(snackView)
            // Uses the default 2500 ms delay, so the message stays visible briefly before hiding.
            dismissAfterDelay(refreshInfo.refreshId)
        }
    }

    fun onRefreshStarted(refreshInfo: ListRefreshInfo) {
        if (this.refreshId !=  refreshInfo.refreshId) {
            snackbar.show()
            active = true
            followersCountView.text = resources.getString(R.string.followers_label_load, 0, refreshInfo.totalFollowerCount);
            followingCountView.text =  resources.getString(R.string.following_label_load,0, refreshInfo.totalFollowingCount);
            cancelButton.visibility = View.VISIBLE
            followersCountView.visibility = View.VISIBLE
            followingCountView.visibility = View.VISIBLE
            messageView.visibility = View.GONE
            MyProgressDialog.show(snackView)
            // The listener is set again on each start, so it captures the current refreshInfo; it
            // cancels work tagged with relatedUserPk when that is positive, else with appUserPk,
            // as a string.
            cancelButton.setOnClickListener {
                dismissAfterDelay(refreshInfo.refreshId, 0)
                val pk = if(refreshInfo.relatedUserPk > 0) refreshInfo.relatedUserPk else refreshInfo.appUserPk
                WorkManager.getInstance(App.instance).cancelAllWorkByTag(pk.toString())
            }
        }
    }

    fun dismissSnackbar() {
        if(snackbar.isShownOrQueued && !activity.isFinishing) {
            snackbar.dismiss();
        }
    }

    fun showSnackbar(refreshId:String?) {
        // Shows the snackbar again only for a non-blank id that has not been dismissed, and only
        // when it is not already shown or queued.
        if(!snackbar.isShownOrQueued && !activity.isFinishing && refreshId!=null && !(refreshId.isNullOrBlank()) && refreshId != this.refreshId) {
            snackbar.show();
        }
    }

}
