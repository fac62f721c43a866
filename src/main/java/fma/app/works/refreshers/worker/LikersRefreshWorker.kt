/*
 * Refreshes liker lists for each pk in the input data. It runs one concurrent LikerRefresher call
 * per pk on the IO dispatcher, then reports success once all calls finish.
 */
package fma.app.works.refreshers.worker

import android.content.Context
import androidx.work.WorkerParameters
import fma.app.R
import fma.app.works.refreshers.core.LikerRefresher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class LikersRefreshWorker(context: Context, params: WorkerParameters) : BaseWorker(context, params) {
    override suspend fun doWorkCore(): Result {
        return withContext(Dispatchers.IO) {
            val pkList = inputData.getLongArray("KEY_PK_LIST")
            val fpkList = inputData.getLongArray("KEY_FPK_LIST")
            val pc = inputData.getInt("KEY_POST_COUNT", 5)
            val foreground = inputData.getBoolean("KEY_FOREGROUND", false)
            val forUI = inputData.getBoolean("KEY_FORUI", false)

            val elements = pkList?.map { pk ->
                async {
                    // indexOf returns the first match, so a repeated pk takes the fpk at its first
                    // position; with pks [1,2] and fpks [9], pk 2 gets null.
                    val index = pkList.indexOf(pk)
                    val fpk = if (fpkList != null && fpkList.size > index && index != -1) fpkList[index] else null

                    LikerRefresher.refreshLikerList(pk, fpk, forUI, pc)
                }
            }

            // Foreground is requested only when a pk array exists, after the calls are launched
            // but before awaiting them.
            if (elements != null && foreground) {
                setForeground(createForegroundInfo(R.string.data_processing_explanation))
            }
            elements?.awaitAll()

            Result.success()
        }
    }
}
