/*
 * Shows the Play in-app review dialog on an activity after a delay, once usage rules allow it.
 * getOrCreate builds one shared instance and loads prefs, the review manager and a first
 * ReviewInfo, so it must run before show, which reads prefs. show either posts the launch with the
 * cached ReviewInfo or requests one and launches from ReviewCallback, and each launch records the
 * shown time.
 */
package app.review

import android.app.Activity
import android.content.Context
import android.os.Handler
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import dorrarix.app.prefs.SocRatePrefs
import java.util.concurrent.TimeUnit

class ReviewPrompter private constructor(
    private val contextProvider: () -> Context,
    var minDaysInstalled: Int,
    var minAppOpens: Int,
    var daysBetweenPrompts: Int
) {
    private lateinit var prefs: SocRatePrefs
    private lateinit var reviewManager: ReviewManager
    private lateinit var reviewInfo: ReviewInfo
    /**
     * Handler() binds to the looper of the thread that creates the instance, so the delayed
     * launches run there.
     */
    private val handler = Handler()

    private fun requestReviewInfo() {
        prefs = SocRatePrefs.getInstance(contextProvider.invoke())
        reviewManager = ReviewManagerFactory.create(contextProvider.invoke())

        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener(OnCompleteListener<ReviewInfo> { task ->
            if (task.isSuccessful) {
                // A failed request leaves reviewInfo unset, so show falls back to asking for it
                // again.
                reviewInfo = task.result
            }
        })
    }

    private fun shouldPrompt(): Boolean {
        // With minDaysInstalled 3, more than 259,200,000 ms must have passed since the stored
        // install time.
        if (System.currentTimeMillis() - prefs.installTime > TimeUnit.DAYS.toMillis(minDaysInstalled.toLong())) {
            // The comparison is strict: minAppOpens 5 needs at least 6 recorded opens.
            if (prefs.appOpenTimes > minAppOpens) {
                if (System.currentTimeMillis() - prefs.lastShownTime - daysBetweenPrompts > TimeUnit.DAYS.toMillis(daysBetweenPrompts.toLong())) {
                    return true
                }
            }
        }
        return false
    }

    fun show(
        activity: Activity,
        checkRules: Boolean = true,
        allowIfNeverShown: Boolean = true,
        delayMillis: Long = 1500
    ) {
        // When checkRules is false the dialog shows regardless. An app that has never shown it
        // (lastShownTime 0) also qualifies while allowIfNeverShown is true.
        if (!checkRules || shouldPrompt() || (allowIfNeverShown && prefs.lastShownTime == 0L)) {
            if (this::reviewInfo.isInitialized) {
                // Cancels any launch still pending, so repeated calls queue only one prompt.
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        // The activity may finish during the delay, in which case the launch is
                        // skipped and no time is recorded.
                        if (!activity.isFinishing) {
                            reviewManager.launchReviewFlow(activity, reviewInfo)
                            prefs.setLastShownTime()
                        }
                    }
                }, delayMillis)
            } else {
                val request = reviewManager.requestReviewFlow()
                request.addOnCompleteListener(ReviewCallback(activity, delayMillis))
            }
        }
    }

    private inner class ReviewCallback(
        private val activity: Activity,
        private val delay: Long
    ) : OnCompleteListener<ReviewInfo> {
        override fun onComplete(task: Task<ReviewInfo>) {
            if (task.isSuccessful && !activity.isFinishing) {
                // Caching the result lets later show calls post the launch directly.
                reviewInfo = task.result
                handler.removeCallbacksAndMessages(null)

                handler.postDelayed(object : Runnable {
                    override fun run() {
                        if (!activity.isFinishing) {
                            reviewManager.launchReviewFlow(activity, reviewInfo)
                            prefs.setLastShownTime()
                        }
                    }
                }, delay)
            }
        }

    }

    companion object {
        private lateinit var instance: ReviewPrompter

        fun getOrCreate(
            contextProvider: () -> Context,
            minDaysInstalled: Int,
            minAppOpens: Int,
            daysBetweenPrompts: Int
        ): ReviewPrompter {
            // Only the first call's arguments are used; later calls get the same instance, whose
            // thresholds stay changeable through its public properties.
            if (!::instance.isInitialized) {
                instance = ReviewPrompter(
                    contextProvider,
                    minDaysInstalled,
                    minAppOpens,
                    daysBetweenPrompts
                )
                instance.requestReviewInfo()
            }

            return instance
        }
    }
}
