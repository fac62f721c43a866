/*
 * Lists the kinds of user notification, each with a numeric value, a main type, an optional
 * activity type and string resources for its header and description. createNotification posts
 * through NotificationHelper under one shared interaction notification id, on the channel of the
 * entry's main type.
 */
package fma.app.enums

import androidx.annotation.StringRes
import fma.app.R
import fma.app.notification.NotificationHelper

enum class UserNotifications constructor(
        val value: Int,
        val mainType: UserNotificationMainTypes,
        val activityType: ActivityTypes? = null,
        @StringRes val header: Int = 0,
        @StringRes val desc: Int = 0) {
    PROFILE_VIEW(0, UserNotificationMainTypes.INTERACTION, ActivityTypes.PROFILE_VIEWERS, R.string.profile_view_not_header, R.string.profile_view_not_desc),
    BLOCK(1, UserNotificationMainTypes.INTERACTION, ActivityTypes.BLOCKED_BY, R.string.blocker_not_header, R.string.blocker_not_desc),
    NEW_UNFOLLOWERS(2, UserNotificationMainTypes.INTERACTION, ActivityTypes.UNFOLLOWED_BY, R.string.unfollower_not_header, R.string.unfollower_not_desc),
    /**
     * Only this entry leaves activityType at its null default.
     */
    BASE_INTERACTION(3, UserNotificationMainTypes.INTERACTION, header = R.string.base_interact_not_header, desc = R.string.base_interact_not_desc);

    fun createNotification(message: String, title: String) {
        NotificationHelper.showNotificationOnChannel(NotificationHelper.INTERACTION_NOTIFICATION_ID, R.drawable.ic_notification, title, message, mainType.notificationChannelId)
    }
}
