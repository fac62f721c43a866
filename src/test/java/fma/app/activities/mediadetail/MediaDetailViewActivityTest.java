/*
 * Robolectric tests of MediaDetailViewActivity opened as a post report. Each test seeds a
 * signed-in account, two other users, stored posts and their likers through the database helpers.
 * It then starts the activity with a MediaDetailContentData, serialised by the app's Gson, under
 * the extra "data", and reads the user_name texts from the window's view tree. The second test
 * also drives the search view that the first helper finds. It does so once before and once after a
 * pro purchase, which its finally block undoes.
 */
package fma.app.activities.mediadetail;

import static fma.app.activities.Screens.db;
import static fma.app.activities.Screens.follow;
import static fma.app.activities.Screens.idleUntil;
import static fma.app.activities.Screens.run;
import static fma.app.activities.Screens.signedIn;
import static fma.app.activities.Screens.texts;
import static fma.app.activities.Screens.users;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.SearchView;
import app.falcon.TestSupport;
import fma.app.R;
import fma.app.enums.StatsOrdering;
import fma.app.enums.StatsType;
import fma.app.util.MediaUtils;
import fma.appdata.room.tables.appuser.PostLikersAU;
import fma.appdata.room.tables.appuser.UserPostsAU;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaDetailViewActivityTest {
    /**
     * Account ids shared by the seeded rows: ADA is the signed-in owner, while BEN and CLEO are
     * likers; each post id ends in ADA's id.
     */
    private static final long ADA = 1001, BEN = 1002, CLEO = 1003;

    /** A report's post card: the carousel from the stored posts and the likers of the post in view. */
    @Test
    public void theNewestPostsLikersAreListed() {
        signedIn(ADA, "ada");
        users(BEN, "ben", CLEO, "cleo");
        follow(ADA, BEN, 1, 1);
        long now = System.currentTimeMillis();
        // p1 has a later timestamp than p3 (1000), and only p1 is liked by CLEO, so seeing cleo
        // shows that the newest post is the one in view.
        run(c -> db().userPostsAUDao().insertPostList(Arrays.asList(
                new UserPostsAU("2001_1001", "p1", ADA, 1714557600L, 0, 2, "", "", 0, 0, 1, now, now),
                new UserPostsAU("2003_1001", "p3", ADA, 1000L, 0, 1, "", "", 0, 0, 1, now, now)), c));
        run(c -> db().postLikersAUDao().insertLikerList(Arrays.asList(
                new PostLikersAU("2001_1001", "p1", ADA, BEN, now, now),
                new PostLikersAU("2001_1001", "p1", ADA, CLEO, now + 1, now + 1),
                new PostLikersAU("2003_1001", "p3", ADA, BEN, now, now)), c));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaDetailViewActivity.class).putExtra("data",
                MediaUtils.INSTANCE.getGson().toJson(new MediaDetailContentData(ADA, StatsType.POST, StatsOrdering.NEWEST, 0)));
        MediaDetailViewActivity activity = Robolectric.buildActivity(MediaDetailViewActivity.class, intent).setup().get();
        android.view.View root = activity.getWindow().getDecorView();
        // The likers load after setup, so the test waits for both names before it asserts
        // anything.
        idleUntil("likers", () -> texts(root, R.id.user_name).containsAll(Arrays.asList("ben", "cleo")));
        assertEquals(activity.getString(R.string.post_insight), activity.getTitle().toString());
        // As sets the check ignores order and repeats, but any name beyond ben and cleo, such as
        // one from another post, fails it.
        assertEquals(new HashSet<>(Arrays.asList("ben", "cleo")), new HashSet<>(texts(root, R.id.user_name)));
    }

    /** An insight list's search: unpaid it opens the paywall and clears the query; with pro it narrows every list by name. */
    @Test
    public void searchingLikersNeedsPro() throws Exception {
        signedIn(ADA, "ada");
        users(BEN, "ben", CLEO, "cleo");
        long now = System.currentTimeMillis();
        run(c -> db().userPostsAUDao().insertPostList(Collections.singletonList(
                new UserPostsAU("2001_1001", "p1", ADA, 1714557600L, 0, 2, "", "", 0, 0, 1, now, now)), c));
        run(c -> db().postLikersAUDao().insertLikerList(Arrays.asList(
                new PostLikersAU("2001_1001", "p1", ADA, BEN, now, now),
                new PostLikersAU("2001_1001", "p1", ADA, CLEO, now + 1, now + 1)), c));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaDetailViewActivity.class).putExtra("data",
                MediaUtils.INSTANCE.getGson().toJson(new MediaDetailContentData(ADA, StatsType.POST, StatsOrdering.NEWEST, 0)));
        MediaDetailViewActivity activity = Robolectric.buildActivity(MediaDetailViewActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil("likers", () -> texts(root, R.id.user_name).containsAll(Arrays.asList("ben", "cleo")));
        SearchView search = first(root, R.id.search_view);

        // Submitting a query without pro is expected to open the BuyProDialogFragment and leave
        // the query empty.
        search.setQuery("cle", true);
        idleUntil("paywall", () -> activity.getSupportFragmentManager().findFragmentByTag("BuyProDialogFragment") != null);
        assertEquals("", search.getQuery().toString());
        // The try/finally pairs buy with unbuy, so the purchase does not outlive this test even if
        // the wait times out.
        try {
            TestSupport.buy("fma_pro_month_v2", "search");
            search.setQuery("cle", true);
            // Of the two likers only cleo contains "cle", so the listed set narrows to her alone.
            idleUntil("narrowed", () -> new HashSet<>(texts(root, R.id.user_name)).equals(Collections.singleton("cleo")));
        } finally {
            TestSupport.unbuy("fma_pro_month_v2", "search");
        }
    }

    /**
     * Depth-first search from v that returns the first view whose id matches, cast to SearchView.
     * A match of another type throws ClassCastException, and null means nothing below v matched.
     */
    private static SearchView first(View v, int id) {
        if (v.getId() == id) return (SearchView) v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            SearchView found = first(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }
}
