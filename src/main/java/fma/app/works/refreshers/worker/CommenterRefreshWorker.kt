/*
 * Reads a list of pks and a matching list of fPks from the worker input, starts one concurrent
 * commenter refresh per pk on the IO dispatcher, may move the work to the foreground, then waits
 * for every refresh before reporting success.
 */
package fma.app.works.refreshers.worker

import android.content.Context
import androidx.work.WorkerParameters
import fma.app.R
import fma.app.works.refreshers.core.CommenterRefresher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class CommenterRefreshWorker(
    context: Context,
    params: WorkerParameters
) : BaseWorker(context, params) {

    override suspend fun doWorkCore(): Result {
        return withContext(Dispatchers.IO) {
            val pks = inputData.getLongArray("KEY_PK_LIST")
            val fPks = inputData.getLongArray("KEY_FPK_LIST")
            // When the input has no post count, each refresh uses a limit of 5.
            val limit = inputData.getInt("KEY_POST_COUNT", 5)
            val foreground = inputData.getBoolean("KEY_FOREGROUND", false)
            val forUI = inputData.getBoolean("KEY_FORUI", false)
            val jobs = pks
                ?.map { favPk ->
                    async {
                        // indexOf finds the first match, so a repeated pk pairs with the fPk at
                        // its first position; with 3 pks and 2 fPks, the third gets null.
                        val index = pks.indexOf(favPk)
                        val favUserPk = if (fPks != null && fPks.size > index && index != -1) fPks[index] else null
                        CommenterRefresher.refreshCommentersList(favPk, favUserPk, forUI, limit)
                    }
                }
            // The jobs are already running here, and without a pk list no foreground notice is
            // shown.
            if (jobs != null && foreground) {
                setForeground(createForegroundInfo(R.string.data_processing_explanation))
            }
            jobs?.awaitAll()
            Result.success()
        }
    }

}
