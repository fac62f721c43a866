package fma.app.activities.homepage;

import static fma.app.activities.Screens.db;
import static fma.app.activities.Screens.follow;
import static fma.app.activities.Screens.idleUntil;
import static fma.app.activities.Screens.run;
import static fma.app.activities.Screens.texts;
import static fma.app.activities.Screens.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import app.falcon.app.viewmodels.TrackingUserViewModel;
import fma.app.R;
import fma.app.activities.Screens;
import fma.app.activities.mediadetail.MediaDetailViewActivity;
import fma.app.activities.storyview.StoryViewActivity;
import fma.app.activities.userprofile.UserProfileActivity;
import fma.app.fragments.homepage.FalconIncognitoFragment;
import fma.app.fragments.search.SearchFragment;
import fma.appdata.room.dao.UserPostsAUDaoKtKt;
import fma.appdata.room.tables.BaseFalconUserData;
import fma.appdata.room.tables.appuser.UserPostsAU;
import fma.appdata.room.tables.trackers.TrackerUsers;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import replacement.ApiServer;

/** Home and its tabs, opened with a signed-in account row as the program opens them after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTabsTest {
    static final long ADA = 1001;

    @Before
    public void signedInAccount() {
        Screens.signedIn(ADA, "ada");
    }

    static HomePageActivity openHome(int tab) {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(tab, false);
        // past the tabs' delayed start (1 s) of their observers
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    static <T extends View> List<T> find(View root, Class<T> type, int id) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root) && (id == 0 || root.getId() == id)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(find(g.getChildAt(i), type, id));
        }
        return out;
    }

    /** Job 4: the relationship rows count the stored follow lists; the header's refresh enqueues the follow-list refresh. */
    @Test
    public void dashboardCountsTheStoredListsAndRefreshes() throws Exception {
        users(2001L, "u2001", 2002L, "u2002", 2003L, "u2003", 2004L, "u2004");
        follow(ADA, 2001, 1, 1);
        follow(ADA, 2002, 1, 0);
        follow(ADA, 2003, 0, 1);
        follow(ADA, 2004, 0, 1);
        HomePageActivity home = openHome(2);
        View relationships = home.findViewById(R.id.ly_list_content);
        // UNFOLLOWERS (followed, not following back), MUTUAL, FANS
        idleUntil("counts", () -> texts(((ViewGroup) relationships).getChildAt(0), R.id.tv_count).equals(List.of("2", "1", "1")));
        assertEquals("12", ((TextView) home.findViewById(R.id.followers_count)).getText().toString());

        home.findViewById(R.id.bt_refresh).performClick();
        List<WorkInfo> refreshes = WorkManager.getInstance(home).getWorkInfosByTag("TAG_REFRESH_LIST").get();
        assertFalse(refreshes.isEmpty());
    }

    /** Job 7: an empty box shows the account's recent searches, typing finds users through the API, a result opens the profile. */
    @Test
    public void searchShowsRecentSearchesAndFindsUsers() {
        ApiServer server = Screens.server(ADA, "ada", "ada-pass");
        try {
            HomePageActivity home = openHome(0);
            View search = tab(home, SearchFragment.class);
            // pia, the third recent search, blocks ada
            idleUntil("recent searches", () -> texts(search, R.id.user_name).equals(List.of("nora", "cleo")));
            assertEquals(View.VISIBLE, search.findViewById(R.id.tv_recent_search).getVisibility());

            ((EditText) search.findViewById(R.id.et_search)).setText("ben");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            idleUntil("found", () -> texts(search, R.id.user_name).equals(List.of("ben")));
            ((RecyclerView) search.findViewById(R.id.recycler)).getChildAt(0).performClick();
            Intent profile = shadowOf(home).getNextStartedActivity();
            assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());

            // an emptied box shows the recent searches again at once
            ((EditText) search.findViewById(R.id.et_search)).setText("");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("nora", "cleo"), texts(search, R.id.user_name));
        } finally {
            server.stop();
        }
    }

    /** Job 10: the story tray comes from the API, one tray per other user; a tray opens the story view, its download saves it. */
    @Test
    public void incognitoShowsTheTrayFromTheApi() {
        ApiServer server = Screens.server(ADA, "ada", "ada-pass");
        try {
            HomePageActivity home = openHome(4);
            RecyclerView trays = tab(home, FalconIncognitoFragment.class).findViewById(R.id.rv_recycler);
            // six stories of five users: dan's two make one tray
            idleUntil("trays", () -> trays.getAdapter().getItemCount() == 5 && !texts(trays, R.id.user_name).isEmpty());
            // unseen first, newest story first: dan, cleo, eve; then ben and gia (seen); not ada's own
            assertEquals(List.of("dan", "cleo", "eve"), texts(trays, R.id.user_name));
            trays.getChildAt(1).findViewById(R.id.iv_media).performClick();
            Intent story = shadowOf(home).getNextStartedActivity();
            assertEquals(StoryViewActivity.class.getName(), story.getComponent().getClassName());
            assertEquals(1, story.getIntExtra("indexMain", -1));

            trays.getChildAt(0).findViewById(R.id.iv_download).performClick();
            // the download saves the shown story into the gallery under its user's name
            idleUntil("saved", () -> !savedImages(home).isEmpty());
            assertTrue(savedImages(home).get(0).startsWith("dan_"));
        } finally {
            server.stop();
        }
    }

    public static List<String> savedImages(android.content.Context home) {
        List<String> out = new ArrayList<>();
        try (Cursor c = home.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }

    static View tab(HomePageActivity home, Class<?> type) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Job 8: the tracked users of the account get their heads, and the next head adds one. */
    @Test
    public void trackingShowsTheTrackedUsers() {
        users(2001L, "u2001");
        run(c -> db().trackersDao().insertTrackerUsers(new TrackerUsers[]{new TrackerUsers(ADA, 2001, 1, 1)}, c));
        HomePageActivity home = openHome(1);
        TrackingUserViewModel trackers = new ViewModelProvider(home).get(TrackingUserViewModel.class);
        idleUntil("trackers", () -> trackers.getTrackedUsers().size() == 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tracker1).findViewById(R.id.profile_pic).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tracker2).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tracker3).getVisibility());
    }

    /** Tracking limit: an unpaid account past the free count gets the pro offer and no new tracker. */
    @Test
    public void trackingPastTheFreeLimitOffersProInstead() {
        users(2001L, "u2001");
        run(c -> db().trackersDao().insertTrackerUsers(new TrackerUsers[]{new TrackerUsers(ADA, 2001, 1, 1)}, c));
        HomePageActivity home = openHome(1);
        TrackingUserViewModel trackers = new ViewModelProvider(home).get(TrackingUserViewModel.class);
        idleUntil("trackers", () -> trackers.getTrackedUsers().size() == 1);
        boolean[] finished = {false};
        trackers.trackUser(home, new BaseFalconUserData(2002, "u2002", "User 2002", "", 0, 0), ok -> { finished[0] = true; return kotlin.Unit.INSTANCE; });
        shadowOf(Looper.getMainLooper()).idle();
        boolean offered = false;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
            offered |= f instanceof fma.app.fragments.dialogs.buypro.BuyProDialogFragment;
        assertTrue(offered);
        assertFalse(finished[0]);
        assertEquals(1, trackers.getTrackedUsers().size());
    }

    /** Job 9: the posts report lists the stored posts newest first; a thumbnail opens the media detail. */
    @Test
    public void reportsListThePostsAndOpenTheDetail() {
        run(c -> db().userPostsAUDao().insertPostList(new UserPostsAU[]{
                post("p1", 100, 5, 1), post("p2", 300, 7, 9), post("p3", 200, 30, 2)}, c));
        HomePageActivity home = openHome(3);
        ViewPager stats = find(home.findViewById(R.id.pager), ViewPager.class, R.id.view_pager).get(0);
        stats.setCurrentItem(2, false);
        idleUntil("posts", () -> !postRows(home).isEmpty() && texts(postRows(home).get(0), R.id.tv_action).equals(List.of("7", "30", "5")));
        RecyclerView newest = postRows(home).get(0);
        newest.getChildAt(0).performClick();
        assertEquals(MediaDetailViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The ordering rules of the posts report: each ordering sorts on its own column and direction. */
    @Test
    public void postOrderingsSortOnTheirColumn() {
        run(c -> db().userPostsAUDao().insertPostList(new UserPostsAU[]{
                post("p1", 100, 5, 1), post("p2", 300, 7, 9), post("p3", 200, 30, 2)}, c));
        assertEquals(List.of("p2", "p3", "p1"), ids(UserPostsAUDaoKtKt.getNewestPosts(db().userPostsAUDao(), ADA)));
        assertEquals(List.of("p1", "p3", "p2"), ids(UserPostsAUDaoKtKt.getOldestPosts(db().userPostsAUDao(), ADA)));
        assertEquals(List.of("p3", "p2", "p1"), ids(UserPostsAUDaoKtKt.getMostLikePosts(db().userPostsAUDao(), ADA)));
        assertEquals(List.of("p1", "p3", "p2"), ids(UserPostsAUDaoKtKt.getLeastCommentedPosts(db().userPostsAUDao(), ADA)));
    }

    static List<RecyclerView> postRows(HomePageActivity home) {
        List<RecyclerView> out = new ArrayList<>();
        for (RecyclerView r : find(home.findViewById(R.id.pager), RecyclerView.class, R.id.recycler))
            if (r.getAdapter() instanceof fma.app.adapters.MediaOrderAdapter && r.isShown() && r.getAdapter().getItemCount() > 0
                    && !find(r, View.class, R.id.iv_post).isEmpty() && find(r, View.class, R.id.iv_post).get(0).getVisibility() == View.VISIBLE)
                out.add(r);
        return out;
    }

    static UserPostsAU post(String id, long takenAt, long likes, long comments) {
        return new UserPostsAU(id, id, ADA, takenAt, comments, likes, "", "", 0, 0, 1, 0, 0);
    }

    static List<String> ids(androidx.paging.DataSource.Factory<Integer, fma.app.models.MediaOrderData> factory) {
        List<String> out = new ArrayList<>();
        for (fma.app.models.MediaOrderData d : Screens.rows(factory)) out.add(d.getId());
        return out;
    }
}
