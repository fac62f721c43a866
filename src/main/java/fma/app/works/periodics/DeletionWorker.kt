/*
 * Purges old rows from a series of DAOs, one call after another, and then reports success. If any
 * call throws, the calls after it are skipped and success is never returned.
 */
package fma.app.works.periodics

import android.content.Context
import androidx.work.WorkerParameters
import app.falcon.App
import fma.app.works.refreshers.worker.BaseWorker

class DeletionWorker(context: Context, workerParams: WorkerParameters) :
    BaseWorker(context, workerParams) {
    override suspend fun doWorkCore(): Result {
        // Deletion jobs for the old data of the entities
        App.instance.database.activitiesAUDao().deleteOldData()
        App.instance.database.storyTrayAUDao().deleteOldData()
        App.instance.database.storyTrayAUDao().deleteOldMediaData()
        App.instance.database.followListsAUDao().deleteOldData()
        App.instance.database.statisticsGeneralAUDao().deleteOldStatsData()

        App.instance.database.falconUserDao().deleteOldData()
        App.instance.database.baseFalconFUserDao().deleteOldData()
        App.instance.database.followListsFUDao().deleteOldData()
        App.instance.database.postCommentersFUDao().deleteOldData()
        App.instance.database.postLikersFUDao().deleteOldData()
        App.instance.database.userPostsFUDao().deleteOldData()

        // Don't delete the user but delete only the historic data
        App.instance.database.trackersDao().deleteOldActivitiesData()
        // Like the call before it, this clears only old tracker history and leaves the tracker
        // rows in place.
        App.instance.database.trackersDao().deleteOldStatsData()
        return Result.success()
    }
}
