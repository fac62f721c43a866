/*
 * Wraps a subclass's doWorkCore in start and end log documents and turns any thrown error into an
 * error string in the end log. Both logs share one random string, so the pair can be matched.
 * doWork returns success whether doWorkCore succeeds, fails or throws. createForegroundInfo builds
 * the ongoing notification that subclasses pass to setForeground.
 */
package fma.app.works.refreshers.worker

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import fma.app.R
import fma.app.activities.homepage.HomePageActivity
import fma.app.firestore.documents.LogType
import fma.app.util.AppConfig
import fma.app.util.createLogDocument
import fma.app.util.MediaUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class BaseWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {


    abstract suspend fun doWorkCore() : Result


    /**
     * Overriding this to return false suppresses both the start and the end log documents.
     */
    open fun isLoggable(): Boolean = true

    override suspend fun doWork(): Result {

        return withContext(Dispatchers.IO) {

            // Stays empty unless a throwable with a non-null message is caught.
            var errorCode = ""

            // Ten-character random string passed to both log calls to correlate them.
            val rand = MediaUtils.randomString(10)
            val startTime = System.currentTimeMillis()

            if(isLoggable() && AppConfig.isLogEnabled()) {
                createLogDocument(LogType.REFRESH_WORK_START, 0L, this@BaseWorker::class.java.simpleName,
                        mapOf(
                                Pair("workerData",MediaUtils.gson.toJson(inputData.keyValueMap))
                        ),
                        rand
                )
            }

            // The Result from doWorkCore is discarded. Catching Throwable also swallows
            // cancellation, so the end log is still written.
            try {
                doWorkCore()
            } catch (t: Throwable) {
                t.message?.let {msg->
                    errorCode = msg
                }
            }

            val endTime = System.currentTimeMillis()
            // Integer division truncates, for example 179,999 ms gives 179 s and then 2 minutes.
            // Anything under 60 s logs 0.
            val totalTimeInMin = ((endTime - startTime)/1000/60).toInt()

            if(isLoggable() && AppConfig.isLogEnabled()) {
                createLogDocument(LogType.REFRESH_WORK_END, 0L, this@BaseWorker::class.java.simpleName,
                        mapOf(
                                Pair("totalTime",totalTimeInMin)
                        ), rand,errorCode
                )
            }

            Result.success()
        }
    }


    /**
     * The defaults give notification id 1339, the general channel, the data-processing title and a
     * stop button.
     */
    protected fun createForegroundInfo(contentTextRes: Int,
                                       notificationId: Int = 1339,
                                       titleRes: Int = R.string.data_processing_header,
                                       channelId: Int = R.string.not_channel_general_id,
                                       hasStopAction: Boolean = true): ForegroundInfo {

        val channelIdString = applicationContext.getString(channelId)
        val title = applicationContext.getString(titleRes)
        val contentMessage = applicationContext.getString(contentTextRes)
        val stopString = applicationContext.getString(R.string.stop)

        // Cancels this worker by its id and backs the stop action.
        val intent = WorkManager.getInstance(applicationContext).createCancelPendingIntent(id)

        val mainIntent = Intent(applicationContext, HomePageActivity::class.java)
        // Tapping the notification opens HomePageActivity.
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, mainIntent, 0)

        val builder = NotificationCompat.Builder(applicationContext, channelIdString)
                .setContentTitle(title)
                .setTicker(title)
                .setContentText(contentMessage)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true)

        if(hasStopAction) {
            builder.addAction(android.R.drawable.ic_delete, stopString, intent)
        }

        val notification =  builder.build()


        // Both branches build the same ForegroundInfo from the notification id and notification.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(notificationId, notification
            )
        } else {
            ForegroundInfo(notificationId, notification
            )
        }
    }
}
