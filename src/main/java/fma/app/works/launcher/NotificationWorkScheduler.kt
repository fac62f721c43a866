/*
 * Schedules notification workers through WorkManager: three periodic jobs (quarter-hourly, hourly,
 * daily) lined up with clock boundaries, plus one-off runs started by a JSON payload. For the
 * periodic jobs, refreshPeriodicWork checks the app config and either schedules each kind that
 * WorkerUtil reports as finished or cancels every job tagged TAG_PERIODIC. Each scheduler sets the
 * first run for two seconds past the next boundary and enqueues it under a fixed unique name with
 * KEEP. handleRemoteData decodes a WorkerPeriodicNotificationContainer and enqueues a one-time
 * worker that carries its two data fields.
 */
package fma.app.works.launcher

import android.util.Log
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import app.falcon.App
import fma.app.util.AppConfig
import fma.app.util.MediaUtils
import fma.app.works.periodics.DailyWorker
import fma.app.works.periodics.FifteenMinuteWorker
import fma.app.works.periodics.HourlyWorker

import java.util.Calendar
import java.util.concurrent.TimeUnit

object NotificationWorkScheduler {
    private fun scheduleDailyWork() {
        val now = Calendar.getInstance()

        val nextRunTime = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 6)
            set(Calendar.MINUTE, 0)

            set(Calendar.SECOND, 2)
            set(Calendar.MILLISECOND, 0)

            // Moves the target forward a day at a time until it is not before now; at 07:30,
            // today's 06:00:02 has passed, so the first run is tomorrow and the delay is about
            // 22.5 hours.
            while (before(now)) {
                add(Calendar.DAY_OF_MONTH, 1)
            }
        }

        // The period is one day with a 30-minute flex window, so WorkManager may run the job
        // anywhere in the last 30 minutes of each period.
        val dailyWorkRequest = PeriodicWorkRequest.Builder(DailyWorker::class.java, 1, TimeUnit.DAYS, 30, TimeUnit.MINUTES)
            .setInitialDelay(nextRunTime.timeInMillis - now.timeInMillis, TimeUnit.MILLISECONDS)
            .addTag("TAG_DAILY")
            .addTag("TAG_PERIODIC")
            .build()

        // KEEP leaves any job already enqueued under this unique name in place and drops this new
        // request.
        WorkManager.getInstance(App.instance)
            .enqueueUniquePeriodicWork(
                "TAG_DAILYNAME",
                ExistingPeriodicWorkPolicy.KEEP,
                dailyWorkRequest
            )
    }

    private fun scheduleFifteenMinuteWork() {
        val now = Calendar.getInstance()

        // Next quarter-hour boundary
        val initialMinute = now.get(Calendar.MINUTE).let {
            // Minute 50 maps to 0, which gives a time earlier in the current hour; the loop below
            // then pushes it to the next hour, so 10:50 becomes 11:00:02.
            when {
                it < 15 -> 15
                it < 30 -> 30
                it < 45 -> 45
                else -> 0
            }
        }

        val nextRunTime = Calendar.getInstance().apply {
            set(Calendar.MINUTE, initialMinute)
            set(Calendar.SECOND, 2)
            set(Calendar.MILLISECOND, 0)

            while (before(now)) {
                add(Calendar.HOUR, 1)
            }
        }

        // 15 minutes is WorkManager's minimum period; the 12-minute flex lets each run fall in the
        // last 12 minutes of its window.
        val fifteenMinuteWorkRequest =
            PeriodicWorkRequest.Builder(FifteenMinuteWorker::class.java, 15, TimeUnit.MINUTES, 12, TimeUnit.MINUTES)
                .setInitialDelay(nextRunTime.timeInMillis - now.timeInMillis, TimeUnit.MILLISECONDS)
                .addTag("TAG_FIFTEEN")
                .addTag("TAG_PERIODIC")
                .build()

        WorkManager.getInstance(App.instance)
            .enqueueUniquePeriodicWork(
                "TAG_FIFTEENNAME",
                ExistingPeriodicWorkPolicy.KEEP,
                fifteenMinuteWorkRequest
            )
    }

    private fun scheduleHourlyWork() {
        val now = Calendar.getInstance()

        val nextRunTime = Calendar.getInstance().apply {
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 2)
            set(Calendar.MILLISECOND, 0)

            // At 10:00:01 the target 10:00:02 is still ahead, so the delay is one second and no
            // hour is added.
            while (before(now)) {
                add(Calendar.HOUR, 1)
            }
        }

        val hourlyWorkRequest =
            PeriodicWorkRequest.Builder(HourlyWorker::class.java, 1, TimeUnit.HOURS, 15, TimeUnit.MINUTES)
                .setInitialDelay(nextRunTime.timeInMillis - now.timeInMillis, TimeUnit.MILLISECONDS)
                .addTag("TAG_HOURLY")
                .addTag("TAG_PERIODIC")
                .build()

        WorkManager.getInstance(App.instance)
            .enqueueUniquePeriodicWork(
                "TAG_HOURLYNAME",
                ExistingPeriodicWorkPolicy.KEEP,
                hourlyWorkRequest
            )
    }

    fun refreshPeriodicWork() {
        if (AppConfig.isPeriodicWorkEnabled()) {
            if (WorkerUtil.isWorkFinished("TAG_FIFTEEN")) {
                scheduleFifteenMinuteWork()
            }
            if (WorkerUtil.isWorkFinished("TAG_HOURLY")) {
                scheduleHourlyWork()
            }
            if (WorkerUtil.isWorkFinished("TAG_DAILY")) {
                scheduleDailyWork()
            }
        } else {
            // This cancels only requests tagged TAG_PERIODIC; one-time requests from
            // handleRemoteData do not carry that tag and are left running.
            WorkManager.getInstance(App.instance).cancelAllWorkByTag("TAG_PERIODIC")
        }
    }

    fun handleRemoteData(remoteData: String) {
        try {
            val data = MediaUtils.gson
                .fromJson(remoteData, WorkerPeriodicNotificationContainer::class.java)

            // Null data fields are still put, so they are stored as null values under their keys.
            val workData = Data.Builder().apply {
                arrayOf(
                    "KEY_DATA_1" to data.data1,
                    "KEY_DATA_2" to data.data2
                ).forEach { (key, value) ->
                    put(key, value)
                }
            }.build()

            // Any other type, including a missing one, gives null, and nothing is enqueued.
            val workRequest: OneTimeWorkRequest? = when (data.type) {
                "fifteen" -> {
                    OneTimeWorkRequest.Builder(FifteenMinuteWorker::class.java)
                        .setInputData(workData)
                        .addTag("TAG_FIFTEEN")
                        .build()
                }

                "hourly" -> {
                    OneTimeWorkRequest.Builder(HourlyWorker::class.java)
                        .setInputData(workData)
                        .addTag("TAG_HOURLY")
                        .build()
                }

                "daily" -> {
                    OneTimeWorkRequest.Builder(DailyWorker::class.java)
                        .setInputData(workData)
                        .addTag("TAG_DAILY")
                        .build()
                }

                else -> null
            }

            // REPLACE cancels a pending run of the same type, so the latest payload wins.
            workRequest?.let { requestForEnqueue ->
                WorkManager.getInstance(App.instance)
                    .enqueueUniqueWork(
                        data.type + "notification",
                        ExistingWorkPolicy.REPLACE,
                        requestForEnqueue
                    )
            }
        } catch (e: Throwable) {
            // Failures to parse the JSON or to enqueue the work are logged and swallowed, so
            // callers never get an exception.
            Log.w("NotificationWorkScheduler", "Could not handle remote notification data", e)
        }
    }
}
