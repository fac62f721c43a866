/*
 * Gives one subscription product its details, records two purchases of it, and delivers one push
 * message in which the server validates both tokens. It then waits until the first transaction is
 * logged and checks that the second is not; the finally block removes both purchases and empties
 * the product map even when a check fails.
 */
package quanovel.app.tracking;

import static fma.app.activities.Screens.idleUntil;
import static org.junit.Assert.assertFalse;

import app.falcon.App;
import app.falcon.TestSupport;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.messaging.RemoteMessage;
import fma.app.notification.MyFirebaseMessagingService;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import quanovel.app.prefs.SocAnalyticsPref;

/**
 * A purchase is logged as an analytics purchase event once the server's verdict arrives (App.trackPurchases).
 * Analytics has no backend here, so the test reads the app's own record of the transactions it logged.
 */
@RunWith(RobolectricTestRunner.class)
public class SocAppAnalyticsTest {
    @Test
    public void aPurchaseIsLoggedOnceAndOnlyIfMadeAfterTheFirstStart() throws Exception {
        SocAnalyticsPref logged = SocAnalyticsPref.Companion.getInstance(RuntimeEnvironment.getApplication());
        // The details give the price in micros: 4990000 micros is 4.99, in EUR.
        App.Companion.getInstance().getDataRepository().getPurchasesLive().setValue(Map.of("fma_pro_month_v2", new SkuDetails(
                "{\"productId\":\"fma_pro_month_v2\",\"type\":\"subs\",\"price\":\"€4,99\",\"price_amount_micros\":4990000,"
                        + "\"price_currency_code\":\"EUR\",\"title\":\"Pro\"}")));
        try {
            TestSupport.buy("fma_pro_month_v2", "logged");
            // Both tokens get the same verdict below, so this 1000L argument is the only
            // difference, the one the test name calls a purchase made before the first start.
            TestSupport.buy("fma_pro_month_v2", "older", 1000L);
            Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("app")
                    .addData("subsVerify", "{\"tokens\":[{\"purchaseToken\":\"logged\",\"validation\":1},"
                            + "{\"purchaseToken\":\"older\",\"validation\":1}]}").build());
            // The recorded transaction id is the token given to buy with "GPA." in front.
            idleUntil("the purchase event", () -> logged.isTransactionLogged$app("GPA.logged"));
            assertFalse(logged.isTransactionLogged$app("GPA.older"));
        } finally {
            TestSupport.unbuy("fma_pro_month_v2", "logged");
            TestSupport.unbuy("fma_pro_month_v2", "older");
            App.Companion.getInstance().getDataRepository().getPurchasesLive().setValue(new java.util.HashMap<>());
        }
    }
}
