package fma.app.util

import android.content.Context
import android.content.SharedPreferences
import android.util.TypedValue
import android.view.View
import androidx.core.content.pm.PackageInfoCompat
import app.falcon.App
import fma.app.R
import fma.app.callbacks.ResultCallback
import fma.app.enums.UserNotifications
import fma.app.models.InteractionParameters
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

/**
 * Small helpers of the whole app: sizes from the display metrics, the social network's word for
 * messages, and the marks and times kept in the app's own preferences file.
 */
object GeneralUtil {

    private val prefs: SharedPreferences
        get() = App.instance.getSharedPreferences("general_util", Context.MODE_PRIVATE)

    lateinit var dateFormat: SimpleDateFormat

    val packageName: String
        get() = App.instance.packageName

    /** The version code of the installed build, as the manifest gives it. */
    fun buildVersion(): Int {
        val info = App.instance.packageManager.getPackageInfo(App.instance.packageName, 0)
        return PackageInfoCompat.getLongVersionCode(info).toInt()
    }

    /** The version the app's start last ran under; 0 before any. */
    fun storedVersion(): Int = prefs.getInt("stored_version", 0)

    fun setStoredVersion(version: Int) = prefs.edit().putInt("stored_version", version).apply()

    /** The version code under which remote config was last fetched and activated; 0 before any. */
    @JvmStatic
    var lastFetchedVersionCode: Int
        get() = prefs.getInt("last_fetched_version_code", 0)
        set(value) = prefs.edit().putInt("last_fetched_version_code", value).apply()

    /**
     * Runs once remote config is active: on the first start it sets the time of the first-day
     * notification, FirstDayNotificationMinutesParam minutes from now.
     */
    fun initialize() {
        if (!prefs.contains("first_day_notification_time")) {
            val minutes = FirebaseConfigParam.FirstDayNotificationMinutesParam.value.toLong()
            prefs.edit().putLong(
                "first_day_notification_time",
                System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(minutes)
            ).apply()
        }
    }

    /**
     * Drops what is kept here for the account pk (the times of its last notifications). Null names
     * no account, so nothing is dropped.
     */
    fun resetUserData(pk: Long?) {
        if (pk == null) return
        val editor = prefs.edit()
        UserNotifications.values().forEach { editor.remove(notificationKey(it, pk)) }
        editor.apply()
    }

    /** The trusted "now": this device's clock, handed to the callback at once. */
    @JvmStatic
    fun requestTime(callback: ResultCallback<Long>) {
        callback.onResult(System.currentTimeMillis())
    }

    @JvmStatic
    fun dpToPx(dp: Int): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), App.instance.resources.displayMetrics
        ).toInt()

    /** A text size scaled by the user's font size setting. */
    fun scaleTextSize(size: Float): Float = size * App.instance.resources.configuration.fontScale

    fun getScreenWidth(): Int = App.instance.resources.displayMetrics.widthPixels

    fun getScreenHeight(): Int = App.instance.resources.displayMetrics.heightPixels

    /** The view's x and y on the screen. */
    fun getViewLocation(view: View): IntArray {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location
    }

    /** JSON of the object, as MediaUtils.gson reads it back. */
    fun serialize(obj: Any): String = MediaUtils.gson.toJson(obj)

    /** The social network's name, as the messages put it. */
    @JvmStatic
    fun getFalconWord(): String = App.instance.getString(R.string.falcon_word)

    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    /** The walkthrough id seen last; one key, so a new id shows the walkthrough again. */
    @JvmStatic
    fun markWalkthroughSeen(id: String) = prefs.edit().putString("walkthrough_seen_id", id).apply()

    @JvmStatic
    fun isWalkthroughSeen(id: String): Boolean = prefs.getString("walkthrough_seen_id", null) == id

    /** How many times the popup or overlay of this key was shown. */
    @JvmStatic
    fun getShownCount(key: String): Int = prefs.getInt("shown_count_$key", 0)

    @JvmStatic
    fun isShown(key: String): Boolean = getShownCount(key) > 0

    @JvmStatic
    fun markShown(key: String) = prefs.edit().putInt("shown_count_$key", getShownCount(key) + 1).apply()

    /** A topic already subscribed to is skipped. */
    fun isTopicSubscribed(topic: String): Boolean = prefs.getBoolean("topic_subscribed_$topic", false)

    fun markTopicSubscribed(topic: String) = prefs.edit().putBoolean("topic_subscribed_$topic", true).apply()

    /** The time the first-day notification is due; 0 when none is set, -1 once it was sent. */
    fun getFirstDayNotificationTime(): Long = prefs.getLong("first_day_notification_time", 0)

    fun markFirstDayNotified() = prefs.edit().putLong("first_day_notification_time", -1).apply()

    /** No interaction notification is posted before this time; 0 before the first. */
    fun getNextNotificationTime(): Long = prefs.getLong("next_notification_time", 0)

    /** When the notification of this type was last posted for the account pk; 0 if never. */
    fun getLastNotificationTime(notification: UserNotifications, pk: Long): Long =
        prefs.getLong(notificationKey(notification, pk), 0)

    /**
     * After an interaction check: records the notification posted for the account pk (none when
     * both are null) and sets the next check parameters.intervalHours from now.
     */
    fun updateNotificationState(notification: UserNotifications?, pk: Long?, parameters: InteractionParameters) {
        val now = System.currentTimeMillis()
        val editor = prefs.edit()
        if (notification != null && pk != null) {
            editor.putLong(notificationKey(notification, pk), now)
        }
        editor.putLong("next_notification_time", now + TimeUnit.HOURS.toMillis(parameters.intervalHours.toLong()))
        editor.apply()
    }

    private fun notificationKey(notification: UserNotifications, pk: Long) =
        "last_notification_${notification.name}_$pk"

    /** The like count of a post when its likers were last paged; -1 when none is saved. */
    fun saveLikeCount(postId: String, count: Long) = prefs.edit().putLong("like_count_$postId", count).apply()

    fun getSavedLikeCount(postId: String): Long = prefs.getLong("like_count_$postId", -1)

    /** The comment count of a post when its commenters were last paged; -1 when none is saved. */
    fun saveCommentCount(postId: String, count: Long) = prefs.edit().putLong("comment_count_$postId", count).apply()

    fun getSavedCommentCount(postId: String): Long = prefs.getLong("comment_count_$postId", -1)
}
