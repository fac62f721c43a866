/*
 * Robolectric tests of SettingsActivity and the screens its rows open. The tap helper finds a row
 * in ly_items by its header text, clicks its main_content, idles the main looper, and returns the
 * intent the activity started. The tests then check that intent's target class, url extra or data.
 * One class-wide Server rule serves the config and the pages for all three tests. The web view
 * test fires onPageFinished by hand; the donation test seeds store prices into the repository's
 * purchases LiveData and empties it again in finally.
 */
package fma.app.activities.settings;

import static fma.app.activities.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import app.falcon.App;
import app.falcon.TestSupport;
import com.android.billingclient.api.SkuDetails;
import fma.app.R;
import fma.app.activities.webview.WebViewActivity;
import fma.app.billing.SubscriptionUtil;
import fma.app.util.AppConfig;
import java.util.HashMap;
import java.util.Map;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings list, the donations it reaches and the pages it shows in the app's web view. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * A ClassRule, so all three tests share one server started once for the class.
     */
    @ClassRule
    public static final TestSupport.Server server = new TestSupport.Server();

    /** Taps the settings row with this header and gives the activity it started. */
    private static Intent tap(Activity settings, int header) {
        // Matches the shown header against getString(header) and returns null when the tapped row
        // starts no activity. An AssertionError is thrown only when no row matches.
        ViewGroup rows = settings.findViewById(R.id.ly_items);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_text_header)).getText().toString().equals(settings.getString(header))) {
                row.findViewById(R.id.main_content).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(settings).getNextStartedActivity();
            }
        }
        throw new AssertionError("no settings row " + settings.getString(header));
    }

    @Test
    public void eachSettingsItemDoesWhatItNames() {
        // The FAQ url comes from remote config, so the test waits for it to be non-null before
        // comparing the FAQ row's url extra.
        idleUntil("remote config", () -> AppConfig.INSTANCE.getFaqUrl() != null);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(settings.getString(R.string.settings), ((TextView) settings.findViewById(R.id.tv_title)).getText().toString());

        assertEquals(DonateUsActivity.class.getName(), tap(settings, R.string.donate_us).getComponent().getClassName());
        Intent terms = tap(settings, R.string.terms);
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(settings.getString(R.string.terms_url), terms.getStringExtra("url"));
        assertEquals(settings.getString(R.string.privacy_url), tap(settings, R.string.privacy).getStringExtra("url"));
        assertEquals(AppConfig.INSTANCE.getFaqUrl(), tap(settings, R.string.faq).getStringExtra("url"));
        // The rate row targets the store page for the app's package, while manage_subs opens a web
        // address for the account's subscriptions.
        assertEquals("market://details?id=fma.app", tap(settings, R.string.rate).getDataString());
        assertTrue(tap(settings, R.string.manage_subs).getDataString().startsWith("https://play.google.com/store/account/subscriptions"));
        // restore_subs starts no activity; it shows a dialog instead, whose message is checked
        // next.
        assertEquals(null, tap(settings, R.string.restore_subs));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(settings.getString(R.string.restore_subs_message), message.getText().toString());
    }

    @Test
    public void theWebViewShowsThePageItIsGiven() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Intent privacy = tap(settings, R.string.privacy);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        String url = settings.getString(R.string.privacy_url);
        // The page loads the url from the row's extra, and its title is the row's header text.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(settings.getString(R.string.privacy), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The web view stays hidden until the page reports it has finished loading.
        assertEquals(View.GONE, web.getVisibility());

        // The browser's part: the replacement serves the page, and the page finishes loading.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
        }
        // Robolectric's WebView does no real loading, so the test calls the client's
        // onPageFinished itself, and that call is what reveals the view.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void donationsShowStorePricesAndStartTheirFlowUnpaid() throws Exception {
        Map<String, SkuDetails> store = new HashMap<>();
        // Three one-time SKUs, fma_donate_3, 5 and 10. For 5 the price text is "€5,00" and the
        // amount is 5 × 1 000 000 = 5000000 micros.
        for (int amount : new int[] {3, 5, 10}) {
            store.put("fma_donate_" + amount, new SkuDetails("{\"productId\":\"fma_donate_" + amount + "\",\"type\":\"inapp\",\"price\":\"€"
                    + amount + ",00\",\"price_amount_micros\":" + amount * 1_000_000 + ",\"price_currency_code\":\"EUR\"}"));
        }
        // The activity reads its prices from this map; the finally block empties it so later tests
        // see no products.
        App.Companion.getInstance().getDataRepository().getPurchasesLive().setValue(store);
        try {
            DonateUsActivity donate = Robolectric.buildActivity(DonateUsActivity.class).setup().get();
            assertEquals("€5,00", ((TextView) donate.findViewById(R.id.tv_dollar5)).getText().toString());
            assertEquals("€10,00", ((TextView) donate.findViewById(R.id.tv_dollar10)).getText().toString());
            // Each button starts the real billing flow for its SKU; with no store it fails quietly.
            donate.findViewById(R.id.bt_donate3).performClick();
            donate.findViewById(R.id.bt_donate10).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Neither click completes a purchase, so no SKU becomes owned.
            assertFalse(SubscriptionUtil.INSTANCE.hasOwnedSku());
        } finally {
            App.Companion.getInstance().getDataRepository().getPurchasesLive().setValue(new HashMap<>());
        }
    }
}
