/*
 * Receives Firebase Cloud Messaging callbacks. Each incoming message goes to one handler, picked
 * by which control key its data payload holds. When the messaging token changes, the new token is
 * written to the user's Firestore document so the server can keep reaching this device.
 */
package fma.app.notification

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.falcon.App
import fma.app.R
import fma.app.billing.PurchaseUtil
import fma.app.firestore.repository.FirestoreRepository
import fma.app.works.launcher.NotificationWorkScheduler
import fma.app.works.launcher.WorkerUtil

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Keys are checked in this order and only the first match runs, so a payload holding both
        // "showNotification" and "refresh" only shows a notification.
        if (remoteMessage.data.containsKey("showNotification"))
            showNotificationFromMessage(remoteMessage)
        else if (remoteMessage.data.containsKey("subsVerify"))
            PurchaseUtil.handleRemoteMessage(remoteMessage.data["subsVerify"]!!)
        else if (remoteMessage.data.containsKey("refresh"))
            WorkerUtil.processRemoteWorkData(remoteMessage.data["refresh"]!!)
        else if (remoteMessage.data.containsKey("periodic"))
            NotificationWorkScheduler.handleRemoteData(remoteMessage.data["periodic"]!!)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        FirestoreRepository.appContextReference.userDocument().updateNotificationToken(token).commit { exc ->
            exc?.let {
                // A failed save is only reported to Crashlytics and is not retried.
                FirebaseCrashlytics.getInstance().recordException(Exception("Cannot save notification token", it))
            }
        }
    }

    private fun showNotificationFromMessage(message: RemoteMessage) {
        val title = message.notification?.title ?: ""
        val desc = message.notification?.body ?: ""
        val channelId = message.notification?.channelId ?: App.instance.getString(R.string.not_channel_message_id)
        val notificationId = message.data.get("notificationId")

        // A missing notificationId falls back to 0, while a value that is not an integer makes
        // toInt throw NumberFormatException.
        NotificationHelper.showNotificationOnChannel(
            notificationId?.toInt() ?: 0,
            R.drawable.ic_notification,
            title,
            desc,
            channelId
        )
    }
}
