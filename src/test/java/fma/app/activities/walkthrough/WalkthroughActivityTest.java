/*
 * Launches the program from its start and waits for the walkthrough to be on top. It checks that
 * the remote config gives three pages with the expected third step, and that the skip button reads
 * done on the last page. Skipping leads to the public page, and a second launch goes straight
 * there, so the walkthrough shows only once.
 */
package fma.app.activities.walkthrough;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.falcon.PhoneRun;
import app.falcon.PlayServicesPresent;
import app.falcon.TestSupport;
import fma.app.R;
import fma.app.activities.publicpage.PublicPageActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The walkthrough of the replacement server's remote config (three pages), from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "sandbox.walkthrough")
public class WalkthroughActivityTest {
    /**
     * Timeout in milliseconds for each untilTop wait, which launches through remote config may
     * need.
     */
    private static final long T = 30000;
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void showsTheConfigsPagesUntilSkipOrDoneAndOnlyOnce() {
        PhoneRun run = PhoneRun.launch();
        WalkthroughActivity walkthrough = run.untilTop(WalkthroughActivity.class, T);
        ViewPager pager = walkthrough.findViewById(R.id.pager);
        Button skip = walkthrough.findViewById(R.id.bt_skip);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Track other users and follow their activity over time.",
                ((TextView) pager.getChildAt(2).findViewById(R.id.tv_step)).getText().toString());
        assertEquals(text(R.string.skip), skip.getText().toString());
        pager.setCurrentItem(2);
        // On the last page, index 2, the skip button's label changes to done.
        assertEquals(text(R.string.done), skip.getText().toString());

        skip.performClick();
        run.untilTop(PublicPageActivity.class, T);
        // A second launch of the program must go straight to the public page, which shows the
        // walkthrough is never repeated.
        PhoneRun again = PhoneRun.launch();
        again.untilTop(PublicPageActivity.class, T);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
