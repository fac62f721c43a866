/*
 * Queues hourly refreshes of posts, new archived stories and story viewers, but only when
 * resolvePkList(-1L) is not empty. After that it always sets up activity notifications and, if
 * remote config allows it, fixes story viewer counts. Numeric inputs can override the post counts.
 */
package fma.app.works.periodics

import android.content.Context
import androidx.work.WorkerParameters
import fma.app.util.FirebaseConfigParam
import fma.app.works.launcher.RefreshWorkLauncher
import fma.app.works.launcher.WorkerUtil
import fma.app.works.refreshers.worker.BaseWorker

class HourlyWorker(context: Context, workerParams: WorkerParameters) :
    BaseWorker(context, workerParams) {
    override suspend fun doWorkCore(): Result {
        val inputPc = inputData.getString("KEY_DATA_1")
        val inputMc = inputData.getString("KEY_DATA_2")

        // Both counts start from the same remote config value, AppUserPostCountParam. KEY_DATA_1
        // overrides numPc and KEY_DATA_2 overrides numMc.
        var numPc = FirebaseConfigParam.AppUserPostCountParam.value.toInt()
        var numMc = FirebaseConfigParam.AppUserPostCountParam.value.toInt()
        try {
            // Text that is not a number, such as "abc", makes toInt throw. The catch swallows that
            // and leaves the default in place.
            if (!inputPc.isNullOrBlank()) numPc = inputPc.toInt()
        } catch (_: Throwable) {}
        try {
            if (!inputMc.isNullOrBlank()) numMc = inputMc.toInt()
        } catch (_: Throwable) {}

        if (RefreshWorkLauncher.resolvePkList(-1L).isNotEmpty()) {
            // Get recent posts/stories for the tracked users
            RefreshWorkLauncher
                .enqueuePostList(-1L, false, false, numPc, numMc, numMc)

            // get only new stories here
            RefreshWorkLauncher
                .enqueueArchivedStory(-1L, false, false, onlyNew = true)

            // This runs only when the pk check above passes.
            RefreshWorkLauncher.enqueueStoryViewers(-1L, false, false)
        }

        // This runs every hour, whether or not any pks resolved.
        WorkerUtil.setupActivityNotification()

        if (FirebaseConfigParam.FixViewerCountsParam.value.toInt() > 0) {
            WorkerUtil.fixStoryViewerCounts()
        }
        return Result.success()
    }
}
