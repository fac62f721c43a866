/*
 * Runs a background refresh of story viewers for several accounts at once. It reads a JSON
 * container from the input data and starts one IO coroutine per model. Once all are launched it
 * may switch the worker to foreground, then waits for every one to finish before returning
 * success.
 */
package fma.app.works.refreshers.worker

import android.content.Context
import androidx.work.WorkerParameters
import fma.app.R
import fma.app.util.MediaUtils
import fma.app.works.refreshers.core.StoryViewerRefresher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StoryViewerRefreshWorker(context: Context, params: WorkerParameters) : BaseWorker(context, params) {
    override suspend fun doWorkCore() = withContext(Dispatchers.IO) {
        val container = MediaUtils.gson.fromJson(inputData.getString("KEY_DATA"), StoryViewerWorkerDataContainer::class.java)
        val forUI = inputData.getBoolean("KEY_FORUI", false)
        val foreground = inputData.getBoolean("KEY_FOREGROUND", false)
        container.list
            .map { model ->
                launch {
                    // A null storyIds list is replaced with an empty list before refreshing.
                    StoryViewerRefresher.refreshStoryViewers(model.pk, forUI, model.storyIds ?: listOf())
                }
            }
            .apply {
                // This runs after all refresh coroutines are launched, so some may already be
                // running before the foreground notification appears.
                if (foreground)
                    setForeground(createForegroundInfo(R.string.data_processing_explanation))
            }.joinAll()
        Result.success()
    }
}
