package fma.app.enums

/**
 * notificationChannelId must equal the value of R.string.not_channel_interaction_id, the id under
 * which NotificationHelper creates the channel.
 */
enum class UserNotificationMainTypes(val notificationChannelId: String) {
    INTERACTION("interaction"),
}
