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

    @Before
    public void signedInAccount() {
        db = App.Companion.getInstance().getDatabase();
        room(c -> db.appUserDao().insertUsers(new AppUsers[]{account(ADA, "ada", 3L, 2L)}, c));
        waitFor(() -> App.Companion.getInstance().getDataRepository().getCurrentUserLive().getValue() != null);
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
            shadowOf(Looper.getMainLooper()).idle();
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

    static BaseFalconUserData user(long pk) {
        return new BaseFalconUserData(pk, "u" + pk, "User " + pk, "", 0, 0);
    }

    static FollowListsAU follow(long fUserPk, int follower, int following) {
        return new FollowListsAU(ADA, fUserPk, follower, following, follower == 1 ? 0 : -1, following == 1 ? 0 : -1,
                0, 0, 0, null);
    }
}
