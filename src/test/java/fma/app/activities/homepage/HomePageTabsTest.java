/*
 * Robolectric tests of home and its tabs, each starting from ada's account row that @Before puts
 * in place through Screens. A test seeds the shared database or starts an ApiServer for the
 * API-backed tabs, then opens home on a tab with openHome. It waits with idleUntil and checks
 * views, the next started activity or the WorkManager tags. Tests that start a server stop it in
 * finally. Tests that enqueue work end with WorkTestSupport.tearDown so later tests do not see
 * their work. The helpers gather tags, child fragments, post lists, post rows and ordered post
 * ids.
 */
package fma.app.activities.homepage;

import static fma.app.activities.Screens.db;
import static fma.app.activities.Screens.find;
import static fma.app.activities.Screens.follow;
import static fma.app.activities.Screens.idleUntil;
import static fma.app.activities.Screens.run;
import static fma.app.activities.Screens.tab;
import static fma.app.activities.Screens.texts;
import static fma.app.activities.Screens.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import app.falcon.app.viewmodels.TrackingUserViewModel;
import fma.app.R;
import fma.app.activities.Screens;
import fma.accounts.UserSession;
import app.falcon.TestSupport;
import fma.app.activities.mediadetail.MediaDetailViewActivity;
import fma.app.activities.storyview.StoryViewActivity;
import fma.app.activities.userlistnw.UserListNwActivity;
import fma.app.activities.userprofile.UserProfileActivity;
import fma.app.fragments.homepage.FalconIncognitoFragment;
import fma.app.fragments.homepage.statistics.account.StatsContentFragment;
import fma.app.fragments.homepage.tracking.TrackingAddUserFragment;
import fma.app.fragments.search.SearchFragment;
import fma.appdata.room.dao.UserPostsAUDaoKtKt;
import fma.appdata.room.tables.BaseFalconUserData;
import fma.appdata.room.tables.appuser.UserPostsAU;
import fma.appdata.room.tables.trackers.TrackerUsers;
import fma.app.works.WorkTestSupport;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import replacement.ApiServer;

/** Home and its tabs, opened with a signed-in account row as the program opens them after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTabsTest {
    /**
     * Also used as the work tag "1001" that the refresh checks expect on ada's work.
     */
    static final long ADA = 1001;

    /**
     * Runs before every test, so each one opens home with ada signed in.
     */
    @Before
    public void signedInAccount() {
        Screens.signedIn(ADA, "ada");
    }

    /**
     * The tests use tab 0 for search, 1 for tracking, 2 for the dashboard, 3 for the reports and 4
     * for incognito. Selecting the tab without smooth scroll makes it current at once.
     */
    static HomePageActivity openHome(int tab) {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(tab, false);
        // past the tabs' delayed start (1 s) of their observers
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    /** The toolbar's accounts: another one is pro-only; with pro, choosing it makes it the current account. */
    @Test
    public void switchingToAnotherAccountNeedsPro() throws Exception {
        // A server that knows ben, plus a stored account row for him, so the accounts dialog has a
        // second account.
        ApiServer server = Screens.server(1002, "ben", "ben-pass");
        Screens.account(1002, "ben");
        try {
            HomePageActivity home = openHome(0);
            // a new account is selected as it is signed in; ada is chosen again
            idleUntil("ben selected", () -> UserSession.INSTANCE.getCurrentUserLive().getValue().getPk() == 1002);
            // Putting ada back as current makes ben the "other" account that the paywall guards.
            UserSession.INSTANCE.selectUser(ADA);
            home.findViewById(R.id.rl_profile).performClick();
            // Idling lets the click commit the accounts dialog fragment before it is looked up by
            // tag.
            shadowOf(Looper.getMainLooper()).idle();
            View accounts = ((androidx.fragment.app.DialogFragment) home.getSupportFragmentManager()
                    .findFragmentByTag("AccountsDialogFragment")).getDialog().getWindow().getDecorView();
            idleUntil("accounts", () -> texts(accounts, R.id.user_name).contains("ben"));
            RecyclerView rows = accounts.findViewById(R.id.rv_accounts);
            // The row index is the position of "ben" in the names, which assumes texts returns
            // names in child order.
            View benRow = rows.getChildAt(texts(accounts, R.id.user_name).indexOf("ben")).findViewById(R.id.rl_account);
            benRow.performClick();
            // Unpaid, the tap opens the paywall and leaves ada as the current account.
            idleUntil("paywall", () -> home.getSupportFragmentManager().findFragmentByTag("BuyProDialogFragment") != null);
            assertEquals(ADA, UserSession.INSTANCE.getCurrentUserLive().getValue().getPk());

            // Records a pro purchase, so the same tap on ben's row now switches accounts.
            TestSupport.buy("fma_pro_month_v2", "switch");
            benRow.performClick();
            idleUntil("ben selected", () -> UserSession.INSTANCE.getCurrentUserLive().getValue().getPk() == 1002);
        } finally {
            // Undoing the purchase keeps later tests unpaid, even if an assertion failed.
            TestSupport.unbuy("fma_pro_month_v2", "switch");
            server.stop();
        }
    }

    /** The relationship rows count the stored follow lists; the header's refresh enqueues the follow-list refresh. */
    @Test
    public void dashboardCountsTheStoredListsAndRefreshes() throws Exception {
        users(2001L, "u2001", 2002L, "u2002", 2003L, "u2003", 2004L, "u2004");
        // Traced through the counts below: the two (0,1) pairs are the two unfollowers, the (1,1)
        // pair is the one mutual and the (1,0) pair is the one fan.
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
        // get() blocks on the future, so the work is already enqueued by the time the click
        // returns.
        List<WorkInfo> refreshes = WorkManager.getInstance(home).getWorkInfosByTag("TAG_REFRESH_LIST").get();
        assertFalse(refreshes.isEmpty());
    }

    /** An empty box shows the account's recent searches, typing finds users through the API, a result opens the profile. */
    @Test
    public void searchShowsRecentSearchesAndFindsUsers() {
        // The server supplies the recent searches and the user search for ada.
        ApiServer server = Screens.server(ADA, "ada", "ada-pass");
        try {
            HomePageActivity home = openHome(0);
            View search = tab(home, SearchFragment.class);
            // pia, the third recent search, blocks ada
            idleUntil("recent searches", () -> texts(search, R.id.user_name).equals(List.of("nora", "cleo")));
            // The recent-searches header is shown while the box is empty.
            assertEquals(View.VISIBLE, search.findViewById(R.id.tv_recent_search).getVisibility());

            ((EditText) search.findViewById(R.id.et_search)).setText("ben");
            // Idling 600 ms lets the delayed search that follows typing run before the results are
            // awaited.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            idleUntil("found", () -> texts(search, R.id.user_name).equals(List.of("ben")));
            ((RecyclerView) search.findViewById(R.id.recycler)).getChildAt(0).performClick();
            // Robolectric records started activities instead of launching them, so the profile
            // intent is read back here.
            Intent profile = shadowOf(home).getNextStartedActivity();
            assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());

            // an emptied box shows the recent searches again at once
            ((EditText) search.findViewById(R.id.et_search)).setText("");
            // A single idle with no 600 ms wait suffices, showing the recent list returns without
            // the search delay.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("nora", "cleo"), texts(search, R.id.user_name));
        } finally {
            server.stop();
        }
    }

    /** The story tray comes from the API, one tray per other user; a tray opens the story view, its download saves it. */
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
            // Tapping cleo's tray, the second row, passes its position 1 as "indexMain".
            trays.getChildAt(1).findViewById(R.id.iv_media).performClick();
            Intent story = shadowOf(home).getNextStartedActivity();
            assertEquals(StoryViewActivity.class.getName(), story.getComponent().getClassName());
            assertEquals(1, story.getIntExtra("indexMain", -1));

            // The download on dan's tray, the first row.
            trays.getChildAt(0).findViewById(R.id.iv_download).performClick();
            // the download saves the shown story into the gallery under its user's name
            idleUntil("saved", () -> !Screens.savedImages(home).isEmpty());
            assertTrue(Screens.savedImages(home).get(0).startsWith("dan_"));
        } finally {
            server.stop();
        }
    }

    /** The tracked users of the account get their heads, and the next head adds one. */
    @Test
    public void trackingShowsTheTrackedUsers() {
        // One stored tracker row for ada and u2001.
        users(2001L, "u2001");
        run(c -> db().trackersDao().insertTrackerUsers(new TrackerUsers[]{new TrackerUsers(ADA, 2001, 1, 1)}, c));
        HomePageActivity home = openHome(1);
        TrackingUserViewModel trackers = new ViewModelProvider(home).get(TrackingUserViewModel.class);
        idleUntil("trackers", () -> trackers.getTrackedUsers().size() == 1);
        // The first head shows the tracked user's picture.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tracker1).findViewById(R.id.profile_pic).getVisibility());
        // The second head stays visible as the place for the next tracker, and the third is
        // hidden.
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
        // The array lets the Kotlin callback below set a flag that the test can read afterwards.
        boolean[] finished = {false};
        // The callback returns Unit because it implements a Kotlin function type.
        trackers.trackUser(home, new BaseFalconUserData(2002, "u2002", "User 2002", "", 0, 0), ok -> { finished[0] = true; return kotlin.Unit.INSTANCE; });
        shadowOf(Looper.getMainLooper()).idle();
        boolean offered = false;
        // The paywall is searched among home's top-level fragments because it has no fixed tag
        // here.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
            offered |= f instanceof fma.app.fragments.dialogs.buypro.BuyProDialogFragment;
        assertTrue(offered);
        // Offering pro means the track call never completes, so the callback is not run and the
        // count stays at one.
        assertFalse(finished[0]);
        assertEquals(1, trackers.getTrackedUsers().size());
    }

    /** The add page lists the followings, finds users through the API; tracking one from the search makes it a tracker and refreshes it. */
    @Test
    public void trackingAddsAUserFromTheSearch() {
        users(1002L, "ben");
        // ben is a following of ada, so he fills the list shown before any search.
        follow(ADA, 1002, 0, 1);
        ApiServer server = Screens.server(ADA, "ada", "ada-pass");
        try {
            HomePageActivity home = openHome(1);
            // The add page is a child fragment, so the test waits until inner finds it with its
            // view.
            idleUntil("add page", () -> !inner(home, TrackingAddUserFragment.class).isEmpty());
            View add = inner(home, TrackingAddUserFragment.class).get(0).getView();
            idleUntil("followings", () -> texts(add.findViewById(R.id.recycler_no_search), R.id.user_name).equals(List.of("ben")));

            ((EditText) add.findViewById(R.id.et_search)).setText("cleo");
            // Lets the search delay pass, as in the search tab.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            RecyclerView found = add.findViewById(R.id.recycler_search);
            idleUntil("found", () -> texts(found, R.id.user_name).equals(List.of("cleo")));
            found.getChildAt(0).findViewById(R.id.track_bt).performClick();
            // The row swaps its track button for an untrack button once the tracker is stored.
            idleUntil("tracked", () -> found.getChildAt(0).findViewById(R.id.untrack_bt).getVisibility() == View.VISIBLE);
            TrackingUserViewModel trackers = new ViewModelProvider(home).get(TrackingUserViewModel.class);
            // 1003 is the key the server gives cleo.
            assertEquals(1003L, trackers.getTrackedUsers().get(0).getPk());
            idleUntil("head", () -> home.findViewById(R.id.tracker1).findViewById(R.id.profile_pic).getVisibility() == View.VISIBLE);
            // Work for the new tracker is tagged with its key, the list and post refresh tags and
            // ada's key.
            assertTrue(tags("1003").containsAll(List.of("TAG_REFRESH_LIST", "TAG_REFRESH_POST", "1001")));
        } finally {
            WorkTestSupport.tearDown();
            server.stop();
        }
    }

    /** A tracker head's refresh menu enqueues the follow-list and post refreshes of that tracked user. */
    @Test
    public void trackerHeadRefreshEnqueuesItsRefreshes() {
        users(2005L, "u2005");
        run(c -> db().trackersDao().insertTrackerUsers(new TrackerUsers[]{new TrackerUsers(ADA, 2005, 1, 1)}, c));
        try {
            HomePageActivity home = openHome(1);
            TrackingUserViewModel trackers = new ViewModelProvider(home).get(TrackingUserViewModel.class);
            idleUntil("head", () -> trackers.getTrackedUsers().size() == 1 && home.findViewById(R.id.tracker1).findViewById(R.id.profile_pic).isShown());
            home.findViewById(R.id.tracker1).findViewById(R.id.settings).performClick();
            // Robolectric keeps the last popup built, which here is the head's settings menu.
            android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // The listener is called directly with the refresh item, as a tap on it would.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.refresh));
            // as a tap on the item closes it (a popup left open outlives the test)
            menu.dismiss();
            // The head's refresh adds the UI list refresh to the list and post refreshes, all
            // tagged with 2005 and ada's key.
            assertTrue(tags("2005").containsAll(List.of("TAG_REFRESH_LIST", "TAG_REFRESH_LISTUI", "TAG_REFRESH_POST", "1001")));
        } finally {
            WorkTestSupport.tearDown();
        }
    }

    /** Pulling the posts report refreshes posts with likers and commenters; the stories report the archive and viewers. */
    @Test
    public void reportsPullToRefreshEnqueuesTheirRefreshes() throws Exception {
        try {
            HomePageActivity home = openHome(3);
            // the account's start refreshes share the unique names (kept, not doubled): ended first
            WorkManager.getInstance(home).cancelAllWork().getResult().get();
            List<StatsContentFragment> reports = inner(home, StatsContentFragment.class);
            // One report for posts and one for stories.
            assertEquals(2, reports.size());
            // SwipeRefreshLayout has no public way to fire its listener, so the private field is
            // read and onRefresh is called as a pull would.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            for (StatsContentFragment report : reports)
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(report.getView().findViewById(R.id.swiperefresh))).onRefresh();
            // The posts report adds post, liker and commenter refreshes; the stories report adds
            // archive and viewer refreshes.
            assertTrue(tags("1001").containsAll(List.of("TAG_REFRESH_POSTUI", "TAG_REFRESH_LIKERUI", "TAG_REFRESH_COMMENTERUI",
                    "TAG_REFRESH_ARCHIVED_STORYUI", "TAG_REFRESH_STORY_VIEWER")));
        } finally {
            WorkTestSupport.tearDown();
        }
    }

    /** The most-likers deep link of the first-day notification opens that list with the paywall for an unpaid account. */
    @Test
    public void mostLikersDeepLinkOpensTheListWithThePaywall() {
        Intent link = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HomePageActivity.class)
                .putExtra("page_deep_link", "most_liker_pro_open");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent list = shadowOf(home).getNextStartedActivity();
        assertNotNull(list);
        assertEquals(UserListNwActivity.class.getName(), list.getComponent().getClassName());
        // The recorded intent is built into the list activity, which then shows the paywall for an
        // unpaid account.
        UserListNwActivity likers = Robolectric.buildActivity(UserListNwActivity.class, list).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(likers.getSupportFragmentManager().findFragmentByTag("BuyProDialogFragment") != null);
    }

    /**
     * Collects every tag of the work carrying the given tag. Cancelled work is skipped, so work
     * ended earlier in the test, such as by cancelAllWork, does not count.
     */
    static Set<String> tags(String tag) {
        Set<String> out = new HashSet<>();
        for (WorkInfo info : WorkTestSupport.infos(tag)) if (info.getState() != WorkInfo.State.CANCELLED) out.addAll(info.getTags());
        return out;
    }

    /** The fragments of this type inside the tabs, with their views. */
    static <T extends androidx.fragment.app.Fragment> List<T> inner(HomePageActivity home, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (f.isAdded()) for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments())
                if (type.isInstance(c) && c.getView() != null) out.add(type.cast(c));
        return out;
    }

    /** The posts report lists the stored posts newest first; a thumbnail opens the media detail. */
    @Test
    public void reportsListThePostsAndOpenTheDetail() {
        run(c -> db().userPostsAUDao().insertPostList(new UserPostsAU[]{
                post("p1", 100, 5, 1), post("p2", 300, 7, 9), post("p3", 200, 30, 2)}, c));
        HomePageActivity home = openHome(3);
        ViewPager stats = find(home.findViewById(R.id.pager), ViewPager.class, R.id.view_pager).get(0);
        // The reports' own pager is moved to its page 2 to reach the posts list.
        stats.setCurrentItem(2, false);
        // The first post row's tv_action texts are the likes in newest-first order.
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
        // Newest sorts on time descending and oldest on time ascending. Most liked gives 30, 7, 5
        // (p3, p2, p1) and least commented gives 1, 2, 9 (p1, p3, p2).
        assertEquals(List.of("p2", "p3", "p1"), ids(UserPostsAUDaoKtKt.getNewestPosts(db().userPostsAUDao(), ADA)));
        assertEquals(List.of("p1", "p3", "p2"), ids(UserPostsAUDaoKtKt.getOldestPosts(db().userPostsAUDao(), ADA)));
        assertEquals(List.of("p3", "p2", "p1"), ids(UserPostsAUDaoKtKt.getMostLikePosts(db().userPostsAUDao(), ADA)));
        assertEquals(List.of("p1", "p3", "p2"), ids(UserPostsAUDaoKtKt.getLeastCommentedPosts(db().userPostsAUDao(), ADA)));
    }

    /**
     * Keeps only shown recyclers with a MediaOrderAdapter and items whose first iv_post is
     * visible, which skips hidden pages and unbound lists.
     */
    static List<RecyclerView> postRows(HomePageActivity home) {
        List<RecyclerView> out = new ArrayList<>();
        for (RecyclerView r : find(home.findViewById(R.id.pager), RecyclerView.class, R.id.recycler))
            if (r.getAdapter() instanceof fma.app.adapters.MediaOrderAdapter && r.isShown() && r.getAdapter().getItemCount() > 0
                    && !find(r, View.class, R.id.iv_post).isEmpty() && find(r, View.class, R.id.iv_post).get(0).getVisibility() == View.VISIBLE)
                out.add(r);
        return out;
    }

    static UserPostsAU post(String id, long takenAt, long likes, long comments) {
        // post takes likes before comments, but the constructor call passes comments before likes.
        return new UserPostsAU(id, id, ADA, takenAt, comments, likes, "", "", 0, 0, 1, 0, 0);
    }

    static List<String> ids(androidx.paging.DataSource.Factory<Integer, fma.app.models.MediaOrderData> factory) {
        List<String> out = new ArrayList<>();
        // Screens.rows loads the paging factory's rows in order, so the ids keep the query's sort.
        for (fma.app.models.MediaOrderData d : Screens.rows(factory)) out.add(d.getId());
        return out;
    }
}
