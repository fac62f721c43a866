/*
 * Prepares a first-day local notification when the remote config minutes value is positive.
 */
package fma.app.works.periodics

import android.content.Context
import androidx.work.WorkerParameters
import fma.app.util.FirebaseConfigParam
import fma.app.works.launcher.WorkerUtil
import fma.app.works.refreshers.worker.BaseWorker

class FifteenMinuteWorker(context: Context, workerParams: WorkerParameters) :
    BaseWorker(context, workerParams) {
    override suspend fun doWorkCore(): Result {
        // A value of zero or less turns the step off.
        if (FirebaseConfigParam.FirstDayNotificationMinutesParam.value.toInt() > 0) {
            // Prepare the local notification to try the app
            WorkerUtil.prepareFirstDayNotification()
        }
        return Result.success()
    }
}
