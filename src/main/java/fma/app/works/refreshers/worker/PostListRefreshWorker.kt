/*
 * Refreshes post lists for each pk in the input data by launching one PostListRefresher call per
 * pk concurrently on the IO dispatcher, waiting for all of them and then returning success.
 */
package fma.app.works.refreshers.worker

import android.content.Context
import androidx.work.WorkerParameters
import fma.app.R
import fma.app.works.refreshers.core.PostListRefresher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class PostListRefreshWorker(context: Context, params: WorkerParameters) : BaseWorker(context, params) {
    override suspend fun doWorkCore(): Result {
        return withContext(Dispatchers.IO) {
            val pkList = inputData.getLongArray("KEY_PK_LIST")
            val fpkList = inputData.getLongArray("KEY_FPK_LIST")
            val forUI = inputData.getBoolean("KEY_FORUI", false)
            val foreground = inputData.getBoolean("KEY_FOREGROUND", false)
            val pc = inputData.getInt("KEY_POST_COUNT", 5)

            val elements = pkList?.map { pk ->
                async {
                    // Pairs the pk with the fpk at the same position; indexOf picks the first
                    // match, so duplicate pks share one fpk, and positions past the end of the fpk
                    // array get null.
                    val index = pkList.indexOf(pk)
                    val fpk = if (fpkList != null && fpkList.size > index && index != -1) fpkList[index] else null

                    PostListRefresher.refreshPostList(pk, fpk, forUI, pc)
                }
            }

            if (elements != null && foreground) {
                setForeground(createForegroundInfo(R.string.data_processing_explanation))
            }
            // With no pk array, elements is null, nothing runs and success is still returned.
            elements?.awaitAll()

            Result.success()
        }
    }
}
