/*
 * Queues the daily refresh work; it runs nothing itself and returns success once all the enqueues
 * are done. It refreshes data only when RefreshWorkLauncher.resolvePkList(-1L) returns at least
 * one pk. In that case it queues a follow-list refresh for -1L, and then a follow-list and a
 * post-list refresh for each tracker row tied to those pks. Two input strings switch these steps
 * off. Separately, it can queue an archived-story refresh and a uniquely named DeletionWorker.
 */
package fma.app.works.periodics

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.falcon.App
import fma.app.util.AppConfig
import fma.app.util.FirebaseConfigParam
import fma.app.works.launcher.RefreshWorkLauncher
import fma.app.works.refreshers.worker.BaseWorker

class DailyWorker(context: Context, workerParams: WorkerParameters) :
    BaseWorker(context, workerParams) {
    override suspend fun doWorkCore(): Result {
        val input1 = inputData.getString("KEY_DATA_1")
        val input2 = inputData.getString("KEY_DATA_2")
        val downloadAccountPks = RefreshWorkLauncher.resolvePkList(-1L)
        if (downloadAccountPks.isNotEmpty()) {
            // This is a substring match, so a KEY_DATA_2 value like "no_refresh_app,track_nn"
            // skips both blocks, and a missing value runs both.
            if (input2 == null || !input2.contains("no_refresh_app")) {
                // Following list update is done in the same DailyWorker
                RefreshWorkLauncher
                    .enqueueFollowList(-1L, isUi = false, isForeground = false)
            }

            if (input2 == null || !input2.contains("track_nn")) {
                // Below part is for tracking the selected users
                val tNormalUsers = App.instance.database.trackersDao()
                    .trackerListForPks(downloadAccountPks.toList())

                // Each tracker row adds two requests keyed by fr.pk and carrying fr.fUserPk as
                // fpk. An empty tracker list queues nothing here.
                for (fr in tNormalUsers) {
                    // tracked user's followers and posts are enqueued
                    RefreshWorkLauncher
                        .enqueueFollowList(fr.pk, isUi = false, isForeground = false, fpk = fr.fUserPk)
                    // The post count comes from the remote config value TrackPostCountParam. The
                    // two zeros fill the next positional arguments.
                    RefreshWorkLauncher
                        .enqueuePostList(fr.pk, isUi = false, isForeground = false,
                            FirebaseConfigParam.TrackPostCountParam.value.toInt(), 0, 0, fpk = fr.fUserPk)
                }
            }
        }

        // This needs exact equality with KEY_DATA_1 and runs even when no pks resolved.
        if (input1 == "archive") {
            RefreshWorkLauncher.enqueueArchivedStory(-1L, false, false, onlyNew = false)
        }

        if (AppConfig.isDeletionEnabled()) {
            // The deletion worker is launched from the DailyWorker
            val workRequest = OneTimeWorkRequestBuilder<DeletionWorker>()
                .addTag("DELETION").build()
            // REPLACE under this fixed unique name cancels any pending or running deletion work
            // with the same name, so repeated daily runs keep at most one queued.
            WorkManager.getInstance(App.instance).enqueueUniqueWork(
                "DELETION" + "name",
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        }
        return Result.success()
    }
}
