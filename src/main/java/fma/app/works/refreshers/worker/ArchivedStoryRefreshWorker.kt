/*
 * Refreshes archived stories for each key in the input long array, running one
 * ArchivedStoryRefresher call per key concurrently. It can optionally run as a foreground
 * notification while it waits for all of them. BaseWorker.doWork calls it, adds logging around it,
 * and catches what it throws.
 */
package fma.app.works.refreshers.worker

import android.content.Context
import androidx.work.WorkerParameters
import fma.app.R
import fma.app.works.refreshers.core.ArchivedStoryRefresher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class ArchivedStoryRefreshWorker(context: Context, params: WorkerParameters) : BaseWorker(context, params) {
    override suspend fun doWorkCore() : Result {
        return withContext(Dispatchers.IO) {
            val pkFollowedEntry = inputData.getLongArray("KEY_PK_LIST")
            val forUI = inputData.getBoolean("KEY_FORUI",false)
            val showForegroundNot = inputData.getBoolean("KEY_FOREGROUND",false)
            val onlyNew = inputData.getBoolean("KEY_ONLY_NEW",false)

            // A missing key list gives null, so no jobs start. Each async job starts at once
            // inside the withContext scope.
            val refreshJobs = pkFollowedEntry?.map { item->
                async {
                    ArchivedStoryRefresher.refreshArchivedStories(item,forUI,onlyNew)
                }
            }

            // Foreground is requested only when a key list was actually supplied.
            if(showForegroundNot && (refreshJobs != null)) {
                setForeground(createForegroundInfo(R.string.data_processing_explanation))
            }

            // awaitAll rethrows the first job failure, which reaches BaseWorker's catch.
            refreshJobs?.run {
                awaitAll()
            }

            Result.success()
        }
    }
}
