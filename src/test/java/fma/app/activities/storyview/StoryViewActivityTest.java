package fma.app.activities.storyview;

import static fma.app.activities.Screens.find;
import static fma.app.activities.Screens.tab;
import static fma.app.activities.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.falcon.LoginBrowser;
import app.falcon.PhoneRun;
import app.falcon.PlayServicesPresent;
import app.falcon.TestSupport;
import fma.app.R;
import fma.app.activities.Screens;
import fma.app.activities.homepage.HomePageActivity;
import fma.app.activities.homepage.HomePageTabBarLayout;
import fma.app.fragments.homepage.FalconIncognitoFragment;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The story view as a tray tap on home's Stories tab opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class StoryViewActivityTest {
    private static final long T = 30000;

    @Rule
    public final TestSupport.Server server = new TestSupport.Server("walkthroughInfo", "");

    /** The shown page of the story view. */
    private static View shown(ViewPager pager) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /**
     * A tap on dan's tray shows his story, and the view stays open while it plays; its download saves it; without pro
     * his second story is locked; the trays after his play in turn, and the view ends after the last.
     */
    @Test
    public void aTrayTapPlaysItsStoriesAndTheTraysAfterIt() throws IOException {
        PhoneRun run = PhoneRun.launch();
        LoginBrowser.signInFromPublicPage(run, "ada");
        HomePageActivity home = (HomePageActivity) run.top();
        // home's own tab bar (its pages have tab layouts of the same id)
        find(home.getWindow().getDecorView(), HomePageTabBarLayout.class, 0).get(0).getTabAt(4).select();
        run.until(() -> tab(home, FalconIncognitoFragment.class) != null
                && texts(tab(home, FalconIncognitoFragment.class), R.id.user_name).contains("dan"), T);
        RecyclerView trays = tab(home, FalconIncognitoFragment.class).findViewById(R.id.rv_recycler);
        trays.getChildAt(texts(trays, R.id.user_name).indexOf("dan")).findViewById(R.id.iv_media).performClick();

        StoryViewActivity story = run.untilTop(StoryViewActivity.class, T);
        ViewPager pager = story.findViewById(R.id.view_pager);
        run.until(() -> {
            if (run.top() != story) throw new AssertionError("the story view closed before its story showed");
            return shown(pager) != null && texts(shown(pager), R.id.user_name).equals(List.of("dan"));
        }, T);
        shown(pager).findViewById(R.id.iv_download).performClick();
        run.until(() -> !Screens.savedImages(story).isEmpty(), T);
        assertTrue(Screens.savedImages(story).get(0).startsWith("dan_"));

        View lock = shown(pager).findViewById(R.id.ly_fmpro);
        assertEquals(View.GONE, lock.getVisibility());
        run.until(() -> lock.getVisibility() == View.VISIBLE, T);
        assertEquals(0, pager.getCurrentItem());

        List<String> played = new ArrayList<>(List.of("dan"));
        run.until(() -> {
            if (run.top() != story) return true;
            View page = shown(pager);
            List<String> name = page == null ? List.of() : texts(page, R.id.user_name);
            if (name.size() == 1 && !name.get(0).isEmpty() && !name.get(0).equals(played.get(played.size() - 1))) played.add(name.get(0));
            return false;
        }, 2 * T);
        assertEquals(List.of("dan", "cleo", "eve", "ben", "gia"), played);
        assertTrue(run.top() instanceof HomePageActivity);
    }
}
