package fma.app.activities.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import app.falcon.App;
import fma.app.R;
import fma.appdata.room.AppDatabase;
import fma.appdata.room.tables.BaseFalconUserData;
import fma.appdata.room.tables.appuser.AppUsers;
import fma.appdata.room.tables.appuser.FollowListsAU;
import fma.appdata.room.dao.UserPostsAUDaoKtKt;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.falcon.app.viewmodels.TrackingUserViewModel;
import androidx.lifecycle.ViewModelProvider;
import app.network.ApiClientManager;
import fma.app.activities.storyview.StoryViewActivity;
import fma.app.activities.mediadetail.MediaDetailViewActivity;
import fma.appdata.room.tables.appuser.UserPostsAU;
import fma.appdata.room.tables.trackers.TrackerUsers;
import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import replacement.ApiServer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home and its tabs, opened with a signed-in account row as the program opens them after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTabsTest {
    static final long ADA = 1001;

    AppDatabase db;
    ApiServer server;

    @Before
    public void signedInAccount() {
        db = App.Companion.getInstance().getDatabase();
        room(c -> db.appUserDao().insertUsers(new AppUsers[]{account(ADA, "ada", 3L, 2L)}, c));
        waitFor(() -> App.Companion.getInstance().getDataRepository().getCurrentUserLive().getValue() != null);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** The replacement server, with ada signed in at its login page as the login screen does. */
    void signedInAtServer() throws IOException {
        server = new ApiServer(Paths.get(ApiServer.DEFAULT_DATA), 0);
        server.start();
        ApiClientManager.INSTANCE.setBaseUrl(server.baseUrl());
        OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
        HttpUrl url = HttpUrl.get(server.loginUrl());
        Request request = new Request.Builder().url(url)
                .post(new FormBody.Builder().add("username", "ada").add("password", "ada-pass").build()).build();
        try (Response response = http.newCall(request).execute()) {
            ApiClientManager.INSTANCE.getCookiePreferences(ADA).saveAll(Cookie.parseAll(url, response.headers()));
        }
    }

    static AppUsers account(long pk, String username, Long followers, Long followings) {
        return new AppUsers(pk, username, username + " full", followers, followings, null, 0L, false, false,
                null, null, null, System.currentTimeMillis(), System.currentTimeMillis(), null, null);
    }

    /** Runs one suspend DAO call to its end. */
    static void room(Function1<Continuation<Object>, Object> call) {
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> call.invoke((Continuation<Object>) c));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until the condition holds (background work: Room, OkHttp, coroutines). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    static HomePageActivity openHome(int tab) {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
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

    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (TextView t : find(root, TextView.class, id)) out.add(t.getText().toString());
        return out;
    }

    /** Job 4: the relationship rows count the stored follow lists; the header's refresh enqueues the follow-list refresh. */
    @Test
    public void dashboardCountsTheStoredListsAndRefreshes() throws Exception {
        room(c -> db.baseFalconUserDao().insertUsers(new BaseFalconUserData[]{
                user(2001), user(2002), user(2003), user(2004)}, c));
        room(c -> db.followListsAUDao().insertFollowList(new FollowListsAU[]{
                follow(2001, 1, 1), follow(2002, 1, 0), follow(2003, 0, 1), follow(2004, 0, 1)}, c));
        HomePageActivity home = openHome(2);
        View relationships = home.findViewById(R.id.ly_list_content);
        // UNFOLLOWERS (followed, not following back), MUTUAL, FANS
        waitFor(() -> texts(((ViewGroup) relationships).getChildAt(0), R.id.tv_count).equals(List.of("2", "1", "1")));
        assertEquals("3", ((TextView) home.findViewById(R.id.followers_count)).getText().toString());

        home.findViewById(R.id.bt_refresh).performClick();
        List<WorkInfo> refreshes = WorkManager.getInstance(home).getWorkInfosByTag("TAG_REFRESH_LIST").get();
        assertFalse(refreshes.isEmpty());
    }


    /** Job 8: the tracked users of the account get their heads, and the next head adds one. */
    @Test
    public void trackingShowsTheTrackedUsers() {
        room(c -> db.baseFalconUserDao().insertUsers(new BaseFalconUserData[]{user(2001)}, c));
        room(c -> db.trackersDao().insertTrackerUsers(new TrackerUsers[]{new TrackerUsers(ADA, 2001, 1, 1)}, c));
        HomePageActivity home = openHome(1);
        TrackingUserViewModel trackers = new ViewModelProvider(home).get(TrackingUserViewModel.class);
        waitFor(() -> trackers.getTrackedUsers().size() == 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tracker1).findViewById(R.id.profile_pic).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tracker2).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tracker3).getVisibility());
    }

    /** Tracking limit: an unpaid account past the free count gets the pro offer and no new tracker. */
    @Test
    public void trackingPastTheFreeLimitOffersProInstead() {
        room(c -> db.baseFalconUserDao().insertUsers(new BaseFalconUserData[]{user(2001)}, c));
        room(c -> db.trackersDao().insertTrackerUsers(new TrackerUsers[]{new TrackerUsers(ADA, 2001, 1, 1)}, c));
        HomePageActivity home = openHome(1);
        TrackingUserViewModel trackers = new ViewModelProvider(home).get(TrackingUserViewModel.class);
        waitFor(() -> trackers.getTrackedUsers().size() == 1);
        boolean[] finished = {false};
        trackers.trackUser(home, user(2002), ok -> { finished[0] = true; return kotlin.Unit.INSTANCE; });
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
        room(c -> db.userPostsAUDao().insertPostList(new UserPostsAU[]{
                post("p1", 100, 5, 1), post("p2", 300, 7, 9), post("p3", 200, 30, 2)}, c));
        HomePageActivity home = openHome(3);
        ViewPager stats = find(home.findViewById(R.id.pager), ViewPager.class, R.id.view_pager).get(0);
        stats.setCurrentItem(2, false);
        waitFor(() -> !postRows(home).isEmpty() && texts(postRows(home).get(0), R.id.tv_action).equals(List.of("7", "30", "5")));
        RecyclerView newest = postRows(home).get(0);
        newest.getChildAt(0).performClick();
        assertEquals(MediaDetailViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The ordering rules of the posts report: each ordering sorts on its own column and direction. */
    @Test
    public void postOrderingsSortOnTheirColumn() {
        room(c -> db.userPostsAUDao().insertPostList(new UserPostsAU[]{
                post("p1", 100, 5, 1), post("p2", 300, 7, 9), post("p3", 200, 30, 2)}, c));
        assertEquals(List.of("p2", "p3", "p1"), ids(UserPostsAUDaoKtKt.getNewestPosts(db.userPostsAUDao(), ADA)));
        assertEquals(List.of("p1", "p3", "p2"), ids(UserPostsAUDaoKtKt.getOldestPosts(db.userPostsAUDao(), ADA)));
        assertEquals(List.of("p3", "p2", "p1"), ids(UserPostsAUDaoKtKt.getMostLikePosts(db.userPostsAUDao(), ADA)));
        assertEquals(List.of("p1", "p3", "p2"), ids(UserPostsAUDaoKtKt.getLeastCommentedPosts(db.userPostsAUDao(), ADA)));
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
        try {
            return java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> load(factory)).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static List<String> load(androidx.paging.DataSource.Factory<Integer, fma.app.models.MediaOrderData> factory) {
        androidx.paging.PositionalDataSource<fma.app.models.MediaOrderData> source =
                (androidx.paging.PositionalDataSource<fma.app.models.MediaOrderData>) factory.create();
        List<String> out = new ArrayList<>();
        source.loadRange(new androidx.paging.PositionalDataSource.LoadRangeParams(0, 10), new androidx.paging.PositionalDataSource.LoadRangeCallback<fma.app.models.MediaOrderData>() {
            @Override public void onResult(List<fma.app.models.MediaOrderData> data) { for (fma.app.models.MediaOrderData d : data) out.add(d.getId()); }
        });
        return out;
    }

    static BaseFalconUserData user(long pk) {
        return new BaseFalconUserData(pk, "u" + pk, "User " + pk, "", 0, 0);
    }

    static FollowListsAU follow(long fUserPk, int follower, int following) {
        return new FollowListsAU(ADA, fUserPk, follower, following, follower == 1 ? 0 : -1, following == 1 ? 0 : -1,
                0, 0, 0, null);
    }
}
