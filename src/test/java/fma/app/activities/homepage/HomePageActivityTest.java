/*
 * Covers home for an account whose session the server has ended, plus the remote-config info
 * overlay. The homeWithEndedSession helper signs ada in, ends her sessions at the test server,
 * relaunches and waits for home and its dialog. The two session tests then press one of the
 * dialog's buttons: the negative one logs out and the positive one signs in again. Each test sets
 * its own instrumented package.
 */
package fma.app.activities.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.falcon.App;
import app.falcon.LoginBrowser;
import app.falcon.PhoneRun;
import app.falcon.PlayServicesPresent;
import app.falcon.TestSupport;
import fma.accounts.UserSession;
import fma.app.R;
import fma.app.activities.falconwebview.FalconLoginWebViewActivity;
import fma.app.activities.publicpage.PublicPageActivity;
import java.io.IOException;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An account whose session the server ended: the re-login dialog home shows, signing in again, logging out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class HomePageActivityTest {
    /**
     * T is the wait limit passed to every until call; ADA is the key the server gives ada.
     */
    private static final long T = 30000, ADA = 1001;
    @Rule
    public final TestSupport.Server server = new TestSupport.Server("walkthroughInfo", "");

    /**
     * Signs ada in, ends her session at the server and starts the program again: the splash's refresh
     * is refused, and home shows the re-login dialog.
     */
    private PhoneRun homeWithEndedSession() throws IOException {
        // The first launch only serves to create the signed-in account that later becomes stale.
        LoginBrowser.signInFromPublicPage(PhoneRun.launch(), "ada");
        server.api.endSessions(ADA);
        // The second launch is the restart; its refresh is refused because the sessions were ended
        // just before.
        PhoneRun run = PhoneRun.launch();
        run.untilTop(HomePageActivity.class, T);
        run.until(() -> PhoneRun.dialog() != null, T);
        // The dialog names the affected account by its @username, which is how the test knows it
        // is ada's.
        assertTrue(((TextView) PhoneRun.dialog().findViewById(android.R.id.message)).getText().toString().contains("@ada"));
        return run;
    }

    @Test
    @Config(instrumentedPackages = "sandbox.home.logout")
    public void logOutRemovesTheAccountAndGoesBackToThePublicPage() throws IOException {
        PhoneRun run = homeWithEndedSession();
        ((AlertDialog) PhoneRun.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run.untilTop(PublicPageActivity.class, T);
        // ada was the only account, so logging out leaves the list empty.
        assertTrue(UserSession.INSTANCE.getAppUsersLive().getValue().isEmpty());
    }

    @Test
    @Config(instrumentedPackages = "sandbox.home.relogin")
    public void signingInAgainOpensHomeWithoutTheDialog() throws IOException {
        PhoneRun run = homeWithEndedSession();
        ((AlertDialog) PhoneRun.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FalconLoginWebViewActivity login = run.untilTop(FalconLoginWebViewActivity.class, T);
        // The login screen is opened for the same account, with its key in the "pk" extra.
        assertEquals(ADA, login.getIntent().getLongExtra("pk", 0));
        assertTrue(LoginBrowser.signIn(login, "ada", "ada-pass"));
        // Lets the sign-in's follow-up work finish before the resulting screen is checked.
        run.settle();
        assertTrue(run.top() instanceof HomePageActivity);
        assertNull(PhoneRun.dialog());
        // The list may be null when nothing was ever logged out, so null and a list without ada
        // both pass.
        List<Long> loggedOut = UserSession.INSTANCE.getLoggedOutPksLive().getValue();
        assertFalse(loggedOut != null && loggedOut.contains(ADA));
    }

    /** The remote config's info overlay shows its message on home, a tap opens its link, the close hides it. */
    @Test
    @Config(instrumentedPackages = "sandbox.home.overlay")
    public void infoOverlayShowsTheConfiguredMessage() throws IOException {
        // Single quotes keep the JSON readable in Java and are swapped for double quotes. With
        // html set, the shown text loses its <b> tags, which is why "New reports" is expected
        // below.
        server.api.setConfig("homePageInfoOverlay", "{'message':'<b>New</b> reports','key':'r1','url':'https://example.org/r1','html':true}".replace('\'', '"'));
        PhoneRun run = PhoneRun.launch();
        LoginBrowser.signInFromPublicPage(run, "ada");
        HomePageActivity home = (HomePageActivity) run.top();
        View overlay = home.findViewById(R.id.ly_info_home);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("New reports", ((TextView) home.findViewById(R.id.tv_info_home)).getText().toString());
        overlay.performClick();
        // A tap on the overlay leaves the program through an outside intent, and run.outside
        // records those intents.
        run.until(() -> !run.outside.isEmpty(), T);
        assertEquals(Intent.ACTION_VIEW, run.outside.get(0).getAction());
        assertEquals("https://example.org/r1", run.outside.get(0).getDataString());
        home.findViewById(R.id.iv_info_home_close).performClick();
        // The close button hides the overlay, possibly after a delay, so the test waits rather
        // than asserting at once.
        run.until(() -> overlay.getVisibility() == View.GONE, T);
    }
}
