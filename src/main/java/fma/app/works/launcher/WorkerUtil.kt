/*
 * Helpers for background work. They check whether WorkManager jobs under a tag are done, repair
 * stored story view counts, turn a JSON payload into refresh jobs through RefreshWorkLauncher, and
 * post local notifications for users without an owned SKU. The shared state is the database behind
 * App.instance, plus the notification timestamps and flags kept by GeneralUtil. The two
 * notification methods read these timestamps first and write them back before they return.
 * setupActivityNotification stops at the first interaction notification it creates, so the base
 * notification and the null-state update only run when no interaction matched.
 */
package fma.app.works.launcher

import android.app.PendingIntent
import android.content.Intent
import android.util.Log
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.falcon.App
import fma.app.R
import fma.app.activities.publicpage.SplashActivity
import fma.app.billing.SubscriptionUtil
import fma.app.enums.ActivityTypes
import fma.app.enums.PageDeepLinks
import fma.app.enums.UserNotificationMainTypes
import fma.app.enums.UserNotifications
import fma.app.notification.NotificationHelper
import fma.app.util.AppConfig
import fma.app.util.MediaUtils
import fma.app.util.GeneralUtil
import fma.app.util.extensions.getAndPutIfRequired
import fma.app.works.refreshers.worker.StoryViewerWorkerDataContainer
import fma.appdata.room.dao.getLastSeenLogs

object WorkerUtil {

    /**
     * A null or empty list counts as finished, so a tag that never had work enqueued reports
     * finished.
     */
    private fun areAllWorkFinished(workInfoList: List<WorkInfo>?): Boolean {
        if (workInfoList.isNullOrEmpty()) {
            return true
        }

        for (workInfo in workInfoList) {
            if (!workInfo.state.isFinished) {
                return false
            }
        }
        return true
    }

    suspend fun fixStoryViewerCounts() {
        val db = App.instance.database.userStoriesAUDao()

        val wrong = db.fixedStoryViewerCounts()
        // Counts are only raised to realViewCount, never lowered.
        wrong.forEach {
            if (it.realViewCount > it.storyAU.viewCount) {
                it.storyAU.viewCount = it.realViewCount
            }
        }
        // Every row returned by fixedStoryViewerCounts is written back, including rows whose count
        // was left as it was.
        App.instance.database.userStoriesAUDao().insertStoriesList(wrong.map { it.storyAU })
    }

    fun isWorkFinished(workName: String): Boolean {
        val lastWorkInfos = WorkManager.getInstance(App.instance).getWorkInfosByTag(workName)
        // get() blocks until WorkManager answers, so a call on the main thread waits. Any failure,
        // such as an interrupt or an execution error, is reported as finished.
        return try {
            areAllWorkFinished(lastWorkInfos.get())
        } catch (e: Exception) {
            true
        }
    }

    suspend fun prepareFirstDayNotification() {
        // Skips when the user owns a SKU, when no time is set (zero or less) or when the time is
        // still in the future. For example, a stored time of 0 returns at once.
        if (
            SubscriptionUtil.hasOwnedSku() ||
            GeneralUtil.getFirstDayNotificationTime() <= 0 ||
            GeneralUtil.getFirstDayNotificationTime() >= System.currentTimeMillis()
        ) {
            // Only owners are marked here; the other exits leave the flag unchanged so a later
            // call can try again.
            if (SubscriptionUtil.hasOwnedSku()) {
                GeneralUtil.markFirstDayNotified()
            }
            return
        }


        // With no current user the method returns before marking, so the first-day notification
        // stays pending.
        val appUser = App.instance.dataRepository.currentUserLive.value ?: return
        GeneralUtil.markFirstDayNotified()

        val likersDB = App.instance.database.postLikersAUDao()
        val maxLiker = likersDB.mostLiker(appUser.pk)
        val title = App.instance.getString(R.string.who_liked_most)

        val text =
            if (maxLiker == null) {
                App.instance.getString(R.string.most_liker_notify_no_user)
            } else {
                val user = App.instance.database.baseFalconUserDao().getUser(maxLiker.fUserPk)
                // If the user row is missing, the handle is "@" followed by an empty name.
                App.instance.getString(R.string.most_liker_notify_with_user, "@${user?.username.orEmpty()}", maxLiker.count)
            }
        val intent = Intent(App.instance, SplashActivity::class.java)
            .apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra(PageDeepLinks.intentExtraName, PageDeepLinks.MOST_LIKER_WITH_PRO_OPEN.value)
            }

        // FLAG_UPDATE_CURRENT with request code 0 makes an existing matching PendingIntent take
        // the new extras instead of keeping old ones.
        val contentIntent = PendingIntent.getActivity(App.instance, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        NotificationHelper.postNotification(
            NotificationHelper.INTERACTION_NOTIFICATION_ID,
            R.drawable.ic_notification,
            title,
            text,
            App.instance.getString(R.string.not_channel_interaction_id),
            contentIntent
        )
    }

    fun processRemoteWorkData(remoteData: String) {
        // A single catch covers the whole loop. Malformed JSON, or a bad number in any item, stops
        // every item after it. Unknown types fall through the when and are ignored.
        try {
            val remoteDataObj = MediaUtils.gson
                .fromJson(
                    remoteData,
                    WorkerRefreshNotificationContainer::class.java
                )
            remoteDataObj.workList.forEach {
                when (it.type) {
                    "archivedStory" -> {
                        // The last argument is false only when data1 is exactly "all".
                        RefreshWorkLauncher.enqueueArchivedStory(
                            it.pk,
                            false,
                            false,
                            it.data1 != "all"
                        )
                    }

                    "list" -> {
                        RefreshWorkLauncher
                            .enqueueFollowList(
                                it.pk,
                                false,
                                false
                            )
                    }

                    "storyView" -> {
                        // data1 may carry a nested JSON container. If it cannot be parsed, the job
                        // falls back to an enqueue by pk alone.
                        try {
                            val container = MediaUtils.gson
                                .fromJson(
                                    it.data1,
                                    StoryViewerWorkerDataContainer::class.java
                                )
                            RefreshWorkLauncher
                                .enqueueStoryViewerContainer(
                                    container,
                                    false,
                                    false
                                )
                        } catch (ex: Throwable) {
                            RefreshWorkLauncher
                                .enqueueStoryViewers(
                                    it.pk,
                                    false,
                                    false
                                )
                        }
                    }

                    "post" -> {
                        // data1 to data3 must be integer strings. For example, "abc" throws
                        // NumberFormatException, which the outer catch logs.
                        RefreshWorkLauncher
                            .enqueuePostList(
                                it.pk,
                                false,
                                false,
                                it.data1.toInt(),
                                it.data2.toInt(),
                                it.data3.toInt()
                            )
                    }

                    "liker" -> {
                        RefreshWorkLauncher
                            .enqueueLiker(
                                it.pk,
                                false,
                                false,
                                it.data1.toInt()
                            )
                    }

                    "commenter" -> {
                        RefreshWorkLauncher
                            .enqueueCommenter(
                                it.pk,
                                false,
                                false,
                                it.data1.toInt()
                            )
                    }
                }
            }
        } catch (e: Throwable) {
            Log.w("WorkerUtil", "Could not handle remote work data", e)
        }
    }

    suspend fun setupActivityNotification() {
        // Owners get no activity notifications. Others get one only once the stored
        // next-notification time has passed.
        if (SubscriptionUtil.hasOwnedSku()) return

        val notTime = GeneralUtil.getNextNotificationTime()
        if (System.currentTimeMillis() <= notTime) return

        val usersDao = App.instance.database.appUserDao()
        val users = usersDao.getAppUsersData().toList()
        if (users.isEmpty()) return

        val parameters = AppConfig.getInteractionParameters()

        // Every interaction type except BASE_INTERACTION is a candidate. The !! on activityType
        // assumes each of them defines one.
        val notifications = UserNotifications.values()
            .filter { it.mainType == UserNotificationMainTypes.INTERACTION }
            .filter { it != UserNotifications.BASE_INTERACTION }
        val notificationActivityTypes = notifications.map { it.activityType!! }

        // Maps each user pk to a map from activity type to the creation time of the matching
        // last-seen log.
        val userNotificationLastCheckMap = mutableMapOf<Long, MutableMap<ActivityTypes, Long>>()
        users.forEach { user ->
            App.instance.database.logsRMDao().getLastSeenLogs(user.pk, notificationActivityTypes).forEach {
                val activityType = it.activityType
                if (activityType != null) {
                    userNotificationLastCheckMap.getAndPutIfRequired(user.pk, mutableMapOf()).put(activityType, it.creationTime)
                }
            }
        }

        // Notify only for the first notification type and user with activity newer than both the last notification and the last seen log
        notifications.forEach { notification ->
            users.forEach user@{ user ->
                val lastNotTime = GeneralUtil.getLastNotificationTime(notification, user.pk)
                val checkLst = userNotificationLastCheckMap.getAndPutIfRequired(user.pk, mutableMapOf())
                val lastActTime = checkLst.getAndPutIfRequired(notification.activityType!!, 0L)
                // Only activity newer than both the last notification and the last seen log
                // counts. For example, times 1000 and 1500 give a checkTime of 1500.
                val checkTime = if (lastNotTime > lastActTime) lastNotTime else lastActTime

                val activityList = App.instance.database.activitiesAUDao().getNewActivityListForNotification(
                    user.pk, notification.activityType!!, checkTime
                )
                // Moves on to the next user for the same notification type.
                if (activityList.isNullOrEmpty()) return@user

                // The first username, with a plural suffix when there is more than one entry. For
                // example, 3 activities ask for quantity 2 of some_others.
                val title = activityList[0].fUsername + (if (activityList.size > 1) " " + App.instance.resources.getQuantityString(R.plurals.some_others, activityList.size - 1, activityList.size - 1) else "")
                val head = App.instance.getString(notification.header)
                val desc = App.instance.getString(notification.desc, title)
                notification.createNotification(desc, head)
                // State is recorded for this notification and user only; the return below also
                // skips the base notification and the null-state update.
                GeneralUtil.updateNotificationState(notification, user.pk, parameters)
                return
            }
        }

        // Math.random() is in [0, 1), so a baseRandom of 0.3 posts the base notification on about
        // 30% of runs that reach here.
        val random = Math.random()
        if (random < parameters.baseRandom) {
            val head = App.instance.getString(UserNotifications.BASE_INTERACTION.header)
            val desc = App.instance.getString(UserNotifications.BASE_INTERACTION.desc, GeneralUtil.getFalconWord())
            UserNotifications.BASE_INTERACTION.createNotification(desc, head)
        }

        // Runs whether or not the base notification was posted, so the null-state update also
        // happens on runs that posted nothing.
        GeneralUtil.updateNotificationState(null, null, parameters)
    }
}
