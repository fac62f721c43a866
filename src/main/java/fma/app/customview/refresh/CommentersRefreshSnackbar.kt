/*
 * Reports a commenters refresh in an indefinite snackbar with a custom layout. onRefreshStart
 * shows it with comment and post counters and a cancel action. onRefreshProgress updates the
 * counters, starting the display first if needed. showStepResult swaps the counters for a result
 * message and schedules dismissal. refreshId remembers the last refresh whose dismissal was
 * scheduled, and every callback carrying that id is ignored, so late events from a finished run
 * cannot reopen the snackbar.
 */
package fma.app.customview.refresh

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.WorkManager
import com.google.android.material.snackbar.Snackbar
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.customview.MyProgressDialog
import fma.app.util.GeneralUtil
import fma.app.works.refreshers.core.CommentersRefreshInfo
import fma.app.works.refreshers.core.RefreshSteps

class CommentersRefreshSnackbar(private val activity: BaseActivity) : RefreshSnackController<CommentersRefreshInfo>() {
    /**
     * Created once with empty text and LENGTH_INDEFINITE, so it stays on screen until dismiss is
     * called.
     */
    private val snackbar: Snackbar = Snackbar.make(activity.getCoordinatorLayout(), "", Snackbar.LENGTH_INDEFINITE)


    private val snackView: ViewGroup
    private val currentText: TextView
    private val totalText: TextView
    private val messageText: TextView
    private val cancelText: TextView

    /**
     * Starts empty and is set only by dismissSnackbarWithDelay.
     */
    private var refreshId: String = ""

    private val resources get() = activity.resources

    init {
        val snackBarLayout = snackbar.view as Snackbar.SnackbarLayout
        // Inflated without a parent and then added by hand at index 0, ahead of the snackbar's own
        // child views.
        snackView = activity.layoutInflater.inflate(R.layout.layout_snackbar_comment_refresh, null) as ViewGroup
        currentText = snackView.findViewById(R.id.tv_current)
        totalText = snackView.findViewById(R.id.tv_total)
        messageText = snackView.findViewById(R.id.tv_message)
        cancelText = snackView.findViewById(R.id.tv_cancel)
        cancelText.visibility = View.VISIBLE
        snackBarLayout.addView(snackView, 0)
    }

    /**
     * Set true by onRefreshStart and reset to false only inside the delayed dismissal callback.
     */
    private var active = false
    private fun showMessage(message: String) {
        currentText.visibility = View.GONE
        totalText.visibility = View.GONE
        messageText.visibility = View.VISIBLE
        messageText.text = message
    }

    override fun dismissSnackbarWithDelay(refreshId: String, delay: Long) {
        // Only the first dismissal request for a refresh gets past this check. The id is recorded
        // even when the snackbar is not active, and that alone silences later callbacks for the
        // same refresh.
        if (this@CommentersRefreshSnackbar.refreshId == refreshId) return

        this@CommentersRefreshSnackbar.refreshId = refreshId
        if (active) {
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread with one, such as the main thread.
            Handler().postDelayed({
                active = false
                // If the activity is finishing, the views are left as they are, but active is
                // still cleared.
                if (!activity.isFinishing) {
                    if (snackbar.isShownOrQueued) snackbar.dismiss()
                    messageText.visibility = View.GONE
                    MyProgressDialog.hide(snackView)
                }
            }, delay)
        }
    }

    override fun showStepResult(refreshInfo: CommentersRefreshInfo) {
        // Results are dropped for an already dismissed refresh, or when no start was seen.
        if (this.refreshId == refreshInfo.refreshId || !active) return
        // FAIL_LIST also hides the cancel action. Any step not listed gives an empty message.
        val message = when (refreshInfo.step) {
            RefreshSteps.FAIL_USER_INFO -> resources.getString(R.string.fail_user_info)
            RefreshSteps.FAIL_LIST -> {
                cancelText.visibility = View.GONE
                resources.getString(R.string.fail_lists, GeneralUtil.getFalconWord())
            }
            RefreshSteps.FAIL_PROCESS -> resources.getString(R.string.fail_process)
            RefreshSteps.ENDED_SUCCESS -> resources.getString(R.string.user_process_ended)
            else -> ""
        }
        showMessage(message)
        MyProgressDialog.stopAnimation(snackView)

        // Uses the 2500 ms default delay declared in RefreshSnackController.
        dismissSnackbarWithDelay(refreshInfo.refreshId)
    }

    override fun onRefreshStart(refreshInfo: CommentersRefreshInfo) {
        if (refreshId == refreshInfo.refreshId) return
        snackbar.show()
        active = true
        // The current counter starts at 0 over the second value of the current post's progress
        // pair, or over 0 if the post has no entry yet.
        currentText.text =
            resources.getString(R.string.tv_current_comment, 0, refreshInfo.commentsProgress[refreshInfo.currentPost.postId]?.second?.toInt() ?: 0)
        totalText.text = resources.getString(R.string.tv_total_comment, 0, refreshInfo.currentNeed)

        cancelText.visibility = View.VISIBLE

        currentText.visibility = View.VISIBLE
        totalText.visibility = View.VISIBLE
        messageText.visibility = View.GONE
        MyProgressDialog.show(snackView)
        // Cancel dismisses at once, which records the refresh id so later callbacks are ignored.
        // It then cancels work tagged with relatedUserPk when that is positive, otherwise with
        // appUserPk. For example, relatedUserPk 0 and appUserPk 42 give the tag "42".
        cancelText.setOnClickListener {
            dismissSnackbarWithDelay(refreshInfo.refreshId, 0L)
            val tag = if (refreshInfo.relatedUserPk > 0) refreshInfo.relatedUserPk else refreshInfo.appUserPk
            WorkManager.getInstance(App.instance).cancelAllWorkByTag(tag.toString())
        }
    }

    override fun onRefreshProgress(refreshInfo: CommentersRefreshInfo) {
        if (refreshId == refreshInfo.refreshId) return
        // A progress event that arrives before any start shows the snackbar first.
        if (!active) onRefreshStart(refreshInfo)

        // In DB_PROCESS, once postProgress passes currentNeed (say 11 against 10), the counters
        // give way to the processing message.
        if (refreshInfo.step == RefreshSteps.DB_PROCESS && refreshInfo.postProgress > refreshInfo.currentNeed) {
            showMessage(resources.getString(R.string.user_process))
        } else {
            currentText.text = resources.getString(
                R.string.tv_current_comment,
                refreshInfo.commentsProgress[refreshInfo.currentPost.postId]?.first?.toInt() ?: 0,
                refreshInfo.commentsProgress[refreshInfo.currentPost.postId]?.second?.toInt() ?: 0
            )
            totalText.text = resources.getString(R.string.tv_total_comment, refreshInfo.postProgress, refreshInfo.currentNeed)
        }
    }
}
