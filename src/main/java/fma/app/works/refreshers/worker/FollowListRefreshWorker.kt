/*
 * Pairs pks with fPks by position and runs one follow list refresh per pk concurrently on the IO
 * dispatcher, optionally in the foreground, then reports success once every refresh finishes.
 */
package fma.app.works.refreshers.worker

import android.content.Context
import androidx.work.WorkerParameters
import fma.app.R
import fma.app.works.refreshers.core.FollowListRefresher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class FollowListRefreshWorker(
    context: Context,
    params: WorkerParameters
) : BaseWorker(context, params) {

    override suspend fun doWorkCore(): Result {
        return withContext(Dispatchers.IO) {
            val pks = inputData.getLongArray("KEY_PK_LIST")
            val fPks = inputData.getLongArray("KEY_FPK_LIST")
            val bool = inputData.getBoolean("KEY_FOREGROUND", false)
            val forUi = inputData.getBoolean("KEY_UI", false)
            val jobs = pks
                ?.map { favPk ->
                    async {
                        // A repeated pk takes the fPk at its first index; a missing or shorter
                        // fPks array gives null for the pks past its end.
                        val index = pks.indexOf(favPk)
                        val fpkToUse = if (fPks != null && fPks.size > index && index != -1) fPks[index] else null
                        FollowListRefresher.refreshFollowLists(favPk, fpkToUse, forUi)
                    }
                }
            if (jobs != null && bool) setForeground(createForegroundInfo(R.string.data_processing_explanation))
            // awaitAll rethrows the first refresh failure, so success is reached only after every
            // refresh completes.
            jobs?.awaitAll()
            Result.success()
        }
    }

}
