/*
 * Checks the paywall dialog, opened from the settings screen and from its own activity. The first
 * test waits for the server's dialog pages and opens the dialog for the TRACK_ADD gate. It checks
 * the page and the default prices, then pushes store product details into the repository's live
 * purchase map and checks the repriced cards. It then clicks a card, follows the terms links and
 * makes a purchase, which should remove the dialog. The shared purchase state is reset in a
 * finally block, and the second test checks that closing the dialog finishes BuyProActivity.
 */
package fma.app.fragments.dialogs.buypro;

import static fma.app.activities.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.falcon.App;
import app.falcon.TestSupport;
import com.android.billingclient.api.SkuDetails;
import fma.app.R;
import fma.app.activities.BuyProActivity;
import fma.app.activities.settings.SettingsActivity;
import fma.app.activities.webview.WebViewActivity;
import fma.app.billing.SubscriptionUtil;
import fma.app.enums.BuyProDialogType;
import fma.app.util.AppConfig;
import java.util.HashMap;
import java.util.Map;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The paywall as a gate opens it, on the page of the gate's type, with the remote config of the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class BuyProDialogFragmentTest {
    /**
     * A class rule, so one server runs for both tests and serves the remote config they read.
     */
    @ClassRule
    public static final TestSupport.Server server = new TestSupport.Server();

    /**
     * card is the id of a price card layout; text_price is looked up inside it, so each card's own
     * label is read even though every card has a view with the same id.
     */
    private static String price(View dialog, int card) {
        return ((TextView) dialog.findViewById(card).findViewById(R.id.text_price)).getText().toString();
    }

    /**
     * Builds SkuDetails by having the billing library parse JSON; micros are the price times one
     * million, so 4_990_000 stands for 4.99, and every product is a EUR subscription.
     */
    private static SkuDetails sku(String id, String price, long micros) throws Exception {
        return new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"price\":\"" + price
                + "\",\"price_amount_micros\":" + micros + ",\"price_currency_code\":\"EUR\",\"title\":\"Pro\"}");
    }

    @Test
    public void gateOpensItsPageWithPricesPlansAndLinksAndAPurchaseClosesIt() throws Exception {
        // Without waiting for the remote page list, the pager could still be empty and the page
        // index check would fail.
        idleUntil("remote config", () -> !AppConfig.INSTANCE.getProDialogContent().getList().isEmpty());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        BuyProDialogFragment dialog = activity.showBuyProDialog(BuyProDialogType.TRACK_ADD, null);
        // Idling lets the fragment transaction create its view; requireView throws if the view
        // does not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.requireView();

        // The page that names track_add (the fourth of the server's pages), and the given prices while billing has none.
        assertEquals(3, ((ViewPager) root.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("$5.99", price(root, R.id.price_layout_1));
        assertEquals("$35.99", price(root, R.id.price_layout_12));

        // Keys are the product ids the cards look up; setValue on the main thread notifies active
        // observers at once, so the asserts that follow need no idle.
        Map<String, SkuDetails> store = new HashMap<>();
        store.put("fma_pro_month_v2", sku("fma_pro_month_v2", "€4,99", 4_990_000));
        store.put("fma_pro_6_month_v2", sku("fma_pro_6_month_v2", "€19,99", 19_990_000));
        store.put("fma_pro_12_month_v2", sku("fma_pro_12_month_v2", "€29,99", 29_990_000));
        App.Companion.getInstance().getDataRepository().getPurchasesLive().setValue(store);
        // The store string "€4,99" is expected to appear as "€4.99", so the card does not show the
        // store's formatted text as is.
        assertEquals("€4.99", price(root, R.id.price_layout_1));
        assertEquals("€29.99", price(root, R.id.price_layout_12));
        // A 50 percent badge fits 29.99 against twelve months at 4.99 (59.88), which is just under
        // half.
        assertEquals(activity.getString(R.string.gp_discount, 50, "%"),
                ((TextView) root.findViewById(R.id.price_layout_12).findViewById(R.id.tv_best)).getText().toString());

        // The real billing flow starts; with no store it fails quietly and nothing is owned.
        root.findViewById(R.id.price_layout_1).performClick();
        // Runs whatever the click posted to the main looper before checking that nothing became
        // owned and the dialog stayed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SubscriptionUtil.INSTANCE.hasOwnedSku());
        assertTrue(dialog.isAdded());

        TextView terms = root.findViewById(R.id.terms);
        // The test depends on at least three clickable spans in the terms text: the first two open
        // WebViewActivity with a url extra, and the third shows a dialog.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        links[0].onClick(terms);
        // getNextStartedActivity consumes the recorded intent, so the next call returns the one
        // started by the following link.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(activity.getString(R.string.terms_url), page.getStringExtra("url"));
        links[1].onClick(terms);
        assertEquals(activity.getString(R.string.privacy_url), shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        links[2].onClick(terms);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The finally block must run even if the assert fails, because the purchase and the price
        // map live in app-wide state that later tests would otherwise see.
        TestSupport.buy("fma_pro_month_v2", "job20");
        try {
            assertFalse(dialog.isAdded());
        } finally {
            TestSupport.unbuy("fma_pro_month_v2", "job20");
            App.Companion.getInstance().getDataRepository().getPurchasesLive().setValue(new HashMap<>());
        }
    }

    @Test
    public void buyProActivityShowsThePaywallAndClosesWithIt() {
        // setup() drives the activity to resumed, and it adds the dialog under the tag
        // "BuyProDialogFragment".
        BuyProActivity activity = Robolectric.buildActivity(BuyProActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BuyProDialogFragment dialog =
                (BuyProDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BuyProDialogFragment");
        // Closing the dialog is expected to finish the hosting activity, not only dismiss the
        // fragment.
        dialog.requireView().findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
