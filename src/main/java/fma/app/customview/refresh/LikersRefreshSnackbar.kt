/*
 * Reports a likers refresh in an indefinite snackbar, following the same start, progress, result
 * and delayed-dismiss cycle as the commenters version. A single text line carries either the post
 * counter or the result message. refreshId holds the last refresh whose dismissal was scheduled,
 * and callbacks carrying that id are ignored.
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
import fma.app.works.refreshers.core.LikerRefreshInfo
import fma.app.works.refreshers.core.RefreshSteps

class LikersRefreshSnackbar(private val activity: BaseActivity) : RefreshSnackController<LikerRefreshInfo>() {
    private val snackbar: Snackbar = Snackbar.make(activity.getCoordinatorLayout(), "", Snackbar.LENGTH_INDEFINITE)


    private val snackView: ViewGroup
    private val loadText: TextView
    private val cancelText: TextView


    private var refreshId: String = ""

    private val resources get() = activity.resources

    init {
        val snackBarLayout = snackbar.view as Snackbar.SnackbarLayout
        snackView = activity.layoutInflater.inflate(R.layout.layout_snackbar_liker_refresh, null) as ViewGroup
        loadText = snackView.findViewById(R.id.post_count_load)
        cancelText = snackView.findViewById(R.id.tv_cancel)
        cancelText.visibility = View.VISIBLE
        snackBarLayout.addView(snackView, 0)
    }

    private var active = false
    override fun dismissSnackbarWithDelay(refreshId: String, delay: Long) {
        // Only the first dismissal for a given refresh schedules anything. The id is stored even
        // when inactive, which blocks later events for that refresh.
        if (this@LikersRefreshSnackbar.refreshId == refreshId) return
        this@LikersRefreshSnackbar.refreshId = refreshId
        if (active) {
            // Runs on the calling thread's Looper after delay ms.
            Handler().postDelayed({
                active = false
                if (!activity.isFinishing) {
                    if (snackbar.isShownOrQueued) snackbar.dismiss()
                    // Clears and hides both texts. onRefreshStart makes them visible again and
                    // sets fresh text.
                    loadText.text = ""
                    loadText.visibility = View.GONE
                    cancelText.visibility = View.GONE
                    MyProgressDialog.hide(snackView)

                }
            }, delay)
        }
    }

    override fun showStepResult(refreshInfo: LikerRefreshInfo) {
        // Ignored when the refresh was already dismissed or no start was seen.
        if (this.refreshId == refreshInfo.refreshId || !active) return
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
        // The result message replaces the progress text in the same line. Steps not matched above
        // leave it blank.
        loadText.text = message

        MyProgressDialog.stopAnimation(snackView)

        // Uses the 2500 ms default delay from RefreshSnackController.
        dismissSnackbarWithDelay(refreshInfo.refreshId)
    }

    override fun onRefreshStart(refreshInfo: LikerRefreshInfo) {
        if (refreshId == refreshInfo.refreshId) return
        snackbar.show()
        active = true
        loadText.visibility = View.VISIBLE
        cancelText.visibility = View.VISIBLE
        loadText.text =
            resources.getString(R.string.likers_label_load, 0, refreshInfo.currentNeed)
        // Dismisses immediately, then cancels work tagged with relatedUserPk if positive, else
        // with appUserPk.
        cancelText.setOnClickListener {
            dismissSnackbarWithDelay(refreshInfo.refreshId, 0L)
            val tag = if (refreshInfo.relatedUserPk > 0) refreshInfo.relatedUserPk else refreshInfo.appUserPk
            WorkManager.getInstance(App.instance).cancelAllWorkByTag(tag.toString())
        }

        MyProgressDialog.show(snackView)
    }

    override fun onRefreshProgress(refreshInfo: LikerRefreshInfo) {
        if (refreshId == refreshInfo.refreshId) return

        // A progress event before any start shows the snackbar lazily.
        if (!active) onRefreshStart(refreshInfo)
        if (refreshInfo.step == RefreshSteps.DB_PROCESS) {
            cancelText.visibility
        }

        // When postProgress reaches currentNeed exactly (say 10 of 10), the processing message is
        // shown. Otherwise the label is formatted with postProgress and currentNeed, for example 3
        // and 10.
        if (refreshInfo.currentNeed == refreshInfo.postProgress) {
            loadText.text = resources.getString(R.string.user_process)
        } else
            loadText.text =
                resources.getString(R.string.likers_label_load, refreshInfo.postProgress, refreshInfo.currentNeed)

    }


}
