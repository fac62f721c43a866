/*
 * Builds and posts app notifications on three channels: general, message and interaction. Channel
 * ids, names and descriptions are string resources resolved through App.Companion.getInstance().
 * createChannels registers the channels on Android O and later, and it has to run before posting,
 * because there a notification must name an existing channel. Each show method ends in
 * postNotification: showNotification fills in the general channel, showNotificationOnChannel adds
 * a tap intent that opens SplashActivity, and showNotificationWithIntent resolves a title resource
 * and takes the caller's intent.
 */
package fma.app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.falcon.App;
import fma.app.R;
import fma.app.activities.publicpage.SplashActivity;

public class NotificationHelper {

    /**
     * Posting again with the same id replaces the notification already shown under that id rather
     * than adding a second one.
     */
    public static int MESSAGE_NOTIFICATION_ID = 100123;
    public static int INTERACTION_NOTIFICATION_ID = 100124;

    /**
     * The message and interaction channels light up, the general one does not. The SDK check picks
     * each channel's importance.
     */
    private static final NotificationChannelSpec[] CHANNELS = new NotificationChannelSpec[]{
            new NotificationChannelSpec(R.string.not_channel_general_id,
                    R.string.not_channel_general_name,
                    R.string.not_channel_general_description,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_MIN,
                    false),
            new NotificationChannelSpec(R.string.not_channel_message_id,
                    R.string.not_channel_message_name,
                    R.string.not_channel_message_description,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_MIN,
                    true),
            new NotificationChannelSpec(R.string.not_channel_interaction_id,
                    R.string.not_channel_interaction_name,
                    R.string.not_channel_interaction_description,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_MIN,
                    true)
    };

    /**
     * Stores resource ids rather than strings, so text is resolved in the current locale when a
     * channel is created.
     */
    private static class NotificationChannelSpec {
        int channelIdRes;
        int channelNameRes;
        int channelDescriptionRes;
        int importance;
        boolean showLights;

        public NotificationChannelSpec(int channelIdRes, int channelNameRes, int channelDescriptionRes, int importance, boolean showLights) {
            this.channelIdRes = channelIdRes;
            this.channelNameRes = channelNameRes;
            this.channelDescriptionRes = channelDescriptionRes;
            this.importance = importance;
            this.showLights = showLights;
        }

        /**
         * The channel id resolved here must equal the id string that the show methods pass to the
         * builder.
         */
        public NotificationChannel createChannel() {
            String name = App.Companion.getInstance().getString(channelNameRes);
            String description = App.Companion.getInstance().getString(channelDescriptionRes);
            String channelId = App.Companion.getInstance().getString(channelIdRes);
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            // A null sound makes the channel silent, whatever its importance.
            channel.setSound(null, null);

            if (showLights) {
                channel.enableLights(true);
                channel.setLightColor(Color.BLUE);
            }
            // Vibration is enabled only at IMPORTANCE_DEFAULT, which is the case for the message
            // and interaction channels.
            if (importance == NotificationManager.IMPORTANCE_DEFAULT) {
                channel.enableVibration(true);
            }
            return channel;
        }
    }

    /**
     * The title is a string resource id here, unlike in the other show methods. The notification
     * always goes to the general channel.
     */
    public static void showNotificationWithIntent(int notificationId, int icon, int title, String message, PendingIntent pendingIntent) {
        NotificationHelper.postNotification(
                notificationId,
                icon,
                App.Companion.getInstance().getString(title),
                message,
                App.Companion.getInstance().getString(R.string.not_channel_general_id),
                pendingIntent
        );
    }

    public static void showNotification(int notificationId, int icon, String title, String message) {
        NotificationHelper.showNotificationOnChannel(
                notificationId,
                icon,
                title,
                message,
                App.Companion.getInstance().getString(R.string.not_channel_general_id));
    }

    /**
     * Tapping the notification opens SplashActivity. FLAG_ACTIVITY_CLEAR_TOP reuses that activity
     * and drops whatever sits above it if it is already in the task.
     */
    public static void showNotificationOnChannel(int notificationId, int icon, String title, String message, String channelId) {
        Intent intent = new Intent(App.Companion.getInstance(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent, which
        // each call updates rather than adding a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.Companion.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        postNotification(
                notificationId,
                icon,
                title,
                message,
                channelId,
                pendingIntent
        );
    }

    /**
     * Auto-cancel removes the notification once the user taps it.
     */
    public static void postNotification(int notificationId, int icon, String title, String message, String channelId, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.Companion.getInstance(), channelId)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The collapsed view shows the content text on one line, and the big text style shows the
        // full message when expanded.
        NotificationCompat.BigTextStyle b = new NotificationCompat.BigTextStyle();
        b.bigText(message);
        builder.setStyle(b);

        NotificationManager mNotificationManager =
                (NotificationManager) App.Companion.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(notificationId, builder.build());
    }

    /**
     * Below O the loop is skipped, and NotificationCompat ignores the channel id. Creating a
     * channel whose id already exists does not change its importance or other behavior settings,
     * so a change to CHANNELS reaches existing installs only under new ids.
     */
    public static void createChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (NotificationChannelSpec spec : CHANNELS) {
                NotificationManager nm = App.Companion.getInstance().getSystemService(NotificationManager.class);
                nm.createNotificationChannel(spec.createChannel());
            }
        }
    }
}
