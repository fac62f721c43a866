/*
 * Tests of the pro gate on a settings screen. A download attempt opens the paywall until billing
 * holds an owned pro subscription. A donation does not count as one, and owning a pro subscription
 * both removes the open paywall and lets the next download through. A second test buys two
 * subscriptions whose verification is refused. A push message then carries the server's verdicts.
 * These are stored, and they turn the subscriptions from pending to invalid, post a warning
 * notification and change the restore dialog's message. Purchases are removed in finally, so every
 * test starts unpaid.
 */
package fma.app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import app.falcon.TestSupport;
import com.google.firebase.messaging.RemoteMessage;
import fma.app.R;
import fma.app.activities.settings.SettingsActivity;
import fma.app.notification.MyFirebaseMessagingService;
import fma.app.util.MediaUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pro rules: the gates follow billing's owned subscriptions, and the server's verdict on them is kept. */
@RunWith(RobolectricTestRunner.class)
public class ProGateTest {
    /**
     * Fragment tag that the paywall dialog is looked up by.
     */
    private static final String PAYWALL = "BuyProDialogFragment";

    @Test
    public void aGateIsClosedUnpaidAndOpensOnlyForAnOwnedSubscription() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The download gate (MediaUtils): unpaid, it opens the paywall instead.
        MediaUtils.INSTANCE.downloadAndSave(activity, null, "saved", false, true);
        // Idling the main looper commits the paywall fragment transaction before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PAYWALL));
        try {
            TestSupport.buy("fma_donate_5", "donation");
            // The donation product is owned but does not count as a subscription, so the gate
            // stays closed and the paywall stays open.
            assertFalse(SubscriptionUtil.INSTANCE.hasOwnedSku());
            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PAYWALL));

            TestSupport.buy("fma_pro_12_month_v2", "gate");
            assertTrue(SubscriptionUtil.INSTANCE.hasOwnedSku());
            // Owning the pro subscription removes the paywall that was already open.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag(PAYWALL));
            MediaUtils.INSTANCE.downloadAndSave(activity, null, "saved", false, true);
            shadowOf(Looper.getMainLooper()).idle();
            // With pro, a new download no longer opens the paywall.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag(PAYWALL));
        } finally {
            TestSupport.unbuy("fma_donate_5", "donation");
            TestSupport.unbuy("fma_pro_12_month_v2", "gate");
        }
        // After both purchases are removed, no owned subscription remains.
        assertFalse(SubscriptionUtil.INSTANCE.hasOwnedSku());
    }

    @Test
    public void aRefusedVerificationIsStoredAndWarns() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        try {
            TestSupport.buy("fma_pro_month_v2", "refused");
            TestSupport.buy("fma_pro_6_month_v2", "pirated");
            // Sent for verification, which the functions refuse: nothing is verified, both stay pending.
            assertFalse(SubscriptionUtil.INSTANCE.isValid("refused"));
            // Both purchases are pending, so the pending-or-valid check still passes before any
            // verdict.
            assertTrue(SubscriptionUtil.INSTANCE.isPendingOrValid());

            // The server's verdict comes by push: 3 invalid, 2 totally invalid.
            Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("app")
                    .addData("subsVerify", "{\"tokens\":[{\"purchaseToken\":\"refused\",\"validation\":3},"
                            + "{\"purchaseToken\":\"pirated\",\"validation\":2}]}").build());
            // Idling lets the work posted by the message handler finish before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(SubscriptionUtil.INSTANCE.isInvalid("refused"));
            // Both tokens now carry a verdict, so none is pending or valid.
            assertFalse(SubscriptionUtil.INSTANCE.isPendingOrValid());
            NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // The warning notification is looked up by the id under which it is expected to be
            // posted.
            assertNotNull(shadowOf(notifications).getNotification(404));

            SubscriptionUtil.INSTANCE.showRestoreDialog(activity);
            shadowOf(Looper.getMainLooper()).idle();
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            // With a refused subscription, the restore dialog shows its first message.
            assertEquals(activity.getString(R.string.restore_subs_message_1), message.getText().toString());
        } finally {
            TestSupport.unbuy("fma_pro_month_v2", "refused");
            TestSupport.unbuy("fma_pro_6_month_v2", "pirated");
        }
    }
}
