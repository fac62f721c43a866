/*
 * Robolectric tests of the app's start-up through SplashActivity. A per-test Server rule provides
 * the remote config and API that the splash reads. Each test launches the program with PhoneRun
 * and waits, for up to T milliseconds, for an activity on top, for the splash to leave, or for a
 * dialog. The helpers untilDialog, click and message find, press and read the AlertDialog the
 * splash shows. click idles the main looper, so a button's effects have run before the test looks
 * at them. Cases cover routing with and without an account, a failed account check, retries while
 * the server is down, a missing network, and each popup type's two buttons.
 */
package fma.app.activities.publicpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.falcon.App;
import app.falcon.LoginBrowser;
import app.falcon.PhoneRun;
import app.falcon.PlayServicesPresent;
import app.falcon.TestSupport;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import fma.app.R;
import fma.app.activities.Screens;
import fma.app.activities.homepage.HomePageActivity;
import fma.app.util.GeneralUtil;
import fma.app.works.WorkTestSupport;
import java.io.IOException;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The program's start on the replacement server (port 8099, the settings' address). Each test has a
 * sandbox of its own (its own instrumentedPackages): the program's singletons live as long as one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class SplashActivityTest {
    /**
     * Timeout in milliseconds for every PhoneRun wait: 30000 ms, or 30 s.
     */
    private static final long T = 30000;
    /**
     * A Rule rather than a ClassRule, so each test gets a fresh server with walkthroughInfo set to
     * an empty string; some tests stop or restart it.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server("walkthroughInfo", "");

    @Test
    @Config(instrumentedPackages = "sandbox.splash.routes")
    public void opensThePublicPageWithoutAccountAndHomeWithOne() throws IOException {
        // The first launch has no stored account, so it reaches the public page. Signing in there
        // stores ada, so a second launch in the same sandbox goes to home.
        PhoneRun run = PhoneRun.launch();
        run.untilTop(PublicPageActivity.class, T);
        LoginBrowser.signInFromPublicPage(run, "ada");

        PhoneRun again = PhoneRun.launch();
        again.untilTop(HomePageActivity.class, T);
    }

    /** Each start checks the stored accounts; a request that fails keeps the account signed in. */
    @Test
    @Config(instrumentedPackages = "sandbox.splash.accountcheck")
    public void aFailedAccountCheckKeepsTheAccount() {
        // as after an earlier start of this version: an account stored, the config fetched
        server.api.setConfig("updateUserInfoFlag", "Y");
        // A fetch with a minimum interval of 0 seconds picks up the value just set on the server,
        // and activate makes it current before the splash reads it.
        FirebaseRemoteConfig config = App.Companion.getInstance().mFirebaseRemoteConfig;
        Task<Void> fetch = config.fetch(0);
        Screens.idleUntil("remote config", fetch::isComplete);
        config.activate();
        GeneralUtil.setLastFetchedVersionCode(105);
        Screens.signedIn(1001, "ada");

        // Only the api stops, so the account check's request fails. The launch must still reach
        // home, and AppUsers must still hold ADA's pk.
        server.api.stop();
        PhoneRun.launch().untilTop(HomePageActivity.class, T);
        assertEquals(List.of("1001"), WorkTestSupport.rows("SELECT pk FROM AppUsers"));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.splash.retries")
    public void serverDownRetriesFiveTimesThenOffersRefetch() throws IOException, InterruptedException {
        // The server is down from the first request, so the splash retries until it gives up and
        // offers a refetch.
        server.api.stop();
        long start = SystemClock.uptimeMillis();
        PhoneRun run = PhoneRun.launch();
        Dialog refetch = untilDialog(run);
        assertEquals(text(R.string.refetch_configs), message(refetch));
        // Five attempts leave four gaps of 2500 ms, so at least 4 × 2500 = 10000 ms of uptime must
        // pass before the dialog.
        assertTrue("four retries 2.5 s apart", SystemClock.uptimeMillis() - start >= 4 * 2500);

        // Restarting the server before pressing the positive button lets the refetch succeed and
        // route to the public page.
        server.start();
        click(refetch, DialogInterface.BUTTON_POSITIVE);
        run.untilTop(PublicPageActivity.class, T);
    }

    @Test
    @Config(instrumentedPackages = "sandbox.splash.offline")
    public void withoutNetworkOffersConnectionRetryAndCancelCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored later; setting it to null makes the
        // app see no connection.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PhoneRun run = PhoneRun.launch();
        Dialog first = untilDialog(run);
        assertEquals(text(R.string.connection_check), message(first));
        // Retrying while still offline checks again and shows a new dialog instance, not the first
        // one reused.
        click(first, DialogInterface.BUTTON_POSITIVE);
        Dialog second = untilDialog(run);
        assertNotSame("retry checks again", first, second);

        // Restoring the network before the second retry lets the start continue to the public
        // page.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(second, DialogInterface.BUTTON_POSITIVE);
        run.untilTop(PublicPageActivity.class, T);

        // A fresh offline launch whose negative button closes the splash, leaving no activity on
        // top.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PhoneRun closed = PhoneRun.launch();
        click(untilDialog(closed), DialogInterface.BUTTON_NEGATIVE);
        closed.until(() -> !(closed.top() instanceof SplashActivity), T);
        assertNull(closed.top());
    }

    /** What a popup's button leads to. */
    private enum Then { ROUTE, CLOSE, STORE_AND_AGAIN, URL_AND_AGAIN, STORE_AND_CLOSE }

    @Test
    @Config(instrumentedPackages = "sandbox.splash.popups")
    public void eachPopupTypesButtons() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Each row holds the popup JSON written with single quotes, the button to press, the
        // expected outcome, and the data string of the one intent expected to leave the app, or
        // null when none should.
        Object[][] cases = {
                {"{'type':'ONE_TIME','key':'k1','message':'m','positiveButton':'ok','negativeButton':'no'}", DialogInterface.BUTTON_POSITIVE, Then.ROUTE, null},
                {"{'type':'ONE_TIME','key':'k2','message':'m','positiveButton':'ok','negativeButton':'no'}", DialogInterface.BUTTON_NEGATIVE, Then.CLOSE, null},
                {"{'type':'INFORMATION','message':'m','positiveButton':'ok','negativeButton':'no'}", DialogInterface.BUTTON_POSITIVE, Then.ROUTE, null},
                {"{'type':'INFORMATION','message':'m','positiveButton':'ok','negativeButton':'no'}", DialogInterface.BUTTON_NEGATIVE, Then.ROUTE, null},
                {"{'type':'FORCE_UPDATE','message':'m','positiveButton':'ok','negativeButton':'no'}", DialogInterface.BUTTON_POSITIVE, Then.STORE_AND_CLOSE, "market://details?id=" + pkg},
                {"{'type':'FORCE_UPDATE','message':'m','positiveButton':'ok','negativeButton':'no'}", DialogInterface.BUTTON_NEGATIVE, Then.CLOSE, null},
                {"{'type':'OPTIONAL_UPDATE','message':'m','positiveButton':'ok','negativeButton':'no'}", DialogInterface.BUTTON_POSITIVE, Then.STORE_AND_AGAIN, "market://details?id=" + pkg},
                {"{'type':'OPTIONAL_UPDATE','message':'m','positiveButton':'ok','negativeButton':'no'}", DialogInterface.BUTTON_NEGATIVE, Then.ROUTE, null},
                {"{'type':'OPEN_URL','url':'http://127.0.0.1:8099/pages/faq.html','negativeAction':'NEGATIVE_CLOSE','message':'m','positiveButton':'ok','negativeButton':'no'}", DialogInterface.BUTTON_POSITIVE, Then.URL_AND_AGAIN, "http://127.0.0.1:8099/pages/faq.html"},
                {"{'type':'OPEN_URL','url':'http://127.0.0.1:8099/pages/faq.html','negativeAction':'NEGATIVE_CLOSE','message':'m','positiveButton':'ok','negativeButton':'no'}", DialogInterface.BUTTON_NEGATIVE, Then.CLOSE, null},
                {"{'type':'APP_CLOSED','message':'m','positiveButton':'ok','negativeButton':'no'}", DialogInterface.BUTTON_POSITIVE, Then.CLOSE, null},
                {"{'type':'APP_CLOSED','message':'m','positiveButton':'ok','negativeButton':'no'}", DialogInterface.BUTTON_NEGATIVE, Then.CLOSE, null},
                {"{'type':'PLAY_STORE','playStorePackage':'other.app','negativeAction':'NEGATIVE_CONTINUE','message':'m','positiveButton':'ok','negativeButton':'no'}", DialogInterface.BUTTON_POSITIVE, Then.STORE_AND_AGAIN, "market://details?id=other.app"},
                {"{'type':'PLAY_STORE','playStorePackage':'other.app','negativeAction':'NEGATIVE_CONTINUE','message':'m','positiveButton':'ok','negativeButton':'no'}", DialogInterface.BUTTON_NEGATIVE, Then.ROUTE, null},
        };
        for (Object[] c : cases) {
            String name = c[0] + " button " + c[1];
            // Swapping single quotes for double quotes turns each row into valid JSON for the
            // splashPopup config key.
            server.api.setConfig("splashPopup", ((String) c[0]).replace('\'', '"'));
            // As after an update: the splash fetches the config anew.
            GeneralUtil.setLastFetchedVersionCode(0);
            PhoneRun run = PhoneRun.launch();
            Dialog popup = untilDialog(run);
            // The case name labels every assertion, so a failure shows which popup and button
            // broke.
            assertEquals(name, "m", message(popup));
            click(popup, (Integer) c[1]);
            Then then = (Then) c[2];
            // ROUTE waits for the public page. CLOSE and STORE_AND_CLOSE wait for the splash to go
            // and expect nothing on top. The two AGAIN outcomes expect a different popup while the
            // splash stays on top.
            switch (then) {
                case ROUTE:
                    run.untilTop(PublicPageActivity.class, T);
                    break;
                case CLOSE:
                case STORE_AND_CLOSE:
                    run.until(() -> !(run.top() instanceof SplashActivity), T);
                    assertNull(name, run.top());
                    break;
                default:
                    run.until(() -> PhoneRun.dialog() != null && PhoneRun.dialog() != popup, T);
                    assertTrue(name, run.top() instanceof SplashActivity);
            }
            // run.outside holds the intents sent out of the app: exactly one when the row names a
            // target, none otherwise.
            assertEquals(name, c[3] == null ? 0 : 1, run.outside.size());
            if (c[3] != null) assertEquals(name, c[3], run.outside.get(0).getDataString());
            // Dismissing any popup left open keeps it from still showing when the next case
            // launches.
            if (PhoneRun.dialog() != null) PhoneRun.dialog().dismiss();
        }
    }

    /**
     * Waits up to T for a dialog, then returns the one PhoneRun reports at that moment.
     */
    private static Dialog untilDialog(PhoneRun run) {
        run.until(() -> PhoneRun.dialog() != null, T);
        return PhoneRun.dialog();
    }

    /**
     * Assumes the AndroidX AlertDialog. Idling the main looper runs the work the click posted
     * before the caller checks the result.
     */
    private static void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
