package app.falcon;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import java.io.IOException;
import java.net.BindException;
import java.nio.file.Paths;
import java.util.List;
import org.json.JSONException;
import org.junit.rules.ExternalResource;
import replacement.ApiServer;

/** What the tests of the pro, settings and analytics jobs share. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The replacement server on the port of the settings (8099), waiting while another run holds it. */
    public static ApiServer startServer() throws IOException, InterruptedException {
        for (int tries = 0; ; tries++) {
            try {
                ApiServer server = new ApiServer(Paths.get(ApiServer.DEFAULT_DATA), 8099);
                server.start();
                return server;
            } catch (BindException e) {
                if (tries == 120) throw e;
                Thread.sleep(1000);
            }
        }
    }

    /** The server of startServer() around each test (a @Rule) or test class (a @ClassRule), with these config values. */
    public static final class Server extends ExternalResource {
        private final String[] config;
        public ApiServer api;

        public Server(String... keysAndValues) {
            config = keysAndValues;
        }

        /** Starts it, again after a test stopped it. */
        public void start() throws IOException, InterruptedException {
            api = startServer();
            for (int i = 0; i < config.length; i += 2) api.setConfig(config[i], config[i + 1]);
        }

        @Override
        protected void before() throws IOException, InterruptedException {
            start();
        }

        @Override
        protected void after() {
            api.stop();
        }
    }

    /** Hands the app's billing class a purchase, as Play would after a bought subscription. */
    public static void buy(String sku, String token) throws JSONException {
        hand(sku, token, 0, System.currentTimeMillis());
    }

    /** A purchase made at the given time. */
    public static void buy(String sku, String token, long purchaseTime) throws JSONException {
        hand(sku, token, 0, purchaseTime);
    }

    /** The same purchase back as pending, so it is owned no more (the billing class is one per process). */
    public static void unbuy(String sku, String token) throws JSONException {
        hand(sku, token, 4, System.currentTimeMillis());
    }

    private static void hand(String sku, String token, int state, long purchaseTime) throws JSONException {
        String json = "{\"orderId\":\"GPA." + token + "\",\"packageName\":\"fma.app\",\"productId\":\"" + sku
                + "\",\"purchaseTime\":" + purchaseTime + ",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"" + token + "\",\"acknowledged\":true}";
        App.Companion.getInstance().getBillingClientLifecycle().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                List.of(new Purchase(json, "signature")));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
