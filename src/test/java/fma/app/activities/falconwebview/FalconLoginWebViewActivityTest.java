/*
 * Signs a user in through the public page's login browser on a freshly launched program. It then
 * checks that the account became the current user and that a non-empty session cookie was stored
 * under its key.
 */
package fma.app.activities.falconwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.falcon.App;
import app.falcon.LoginBrowser;
import app.falcon.PhoneRun;
import app.falcon.PlayServicesPresent;
import app.falcon.TestSupport;
import app.network.ApiClientManager;
import java.io.IOException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "sandbox.login")
public class FalconLoginWebViewActivityTest {
    /**
     * Runs the test server for each test with the config entry given here.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server("walkthroughInfo", "");

    @Test
    public void signingInStoresTheAccountWithItsSessionAndOpensHome() throws IOException {
        PhoneRun run = PhoneRun.launch();
        LoginBrowser.signInFromPublicPage(run, "ben");

        // 1002 is the key the server assigns to ben, so the account row must carry the server's
        // key and username.
        assertEquals(1002L, App.Companion.getInstance().getDataRepository().getCurrentUserLive().getValue().getPk());
        assertEquals("ben", App.Companion.getInstance().getDataRepository().getCurrentUserLive().getValue().getUsername());
        // The session cookie is read per account key, so a non-empty value shows the login stored
        // it for this account.
        assertFalse(ApiClientManager.INSTANCE.getCookiePreferences(1002L).getCookieValue("sessionid").isEmpty());
    }
}
