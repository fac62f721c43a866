/*
 * Robolectric tests of the followers list screen. Each test signs in ADA, stores users and follow
 * rows through the Screens helpers, and opens UserListNwActivity with a "type" extra built for
 * FalconListItem.FOLLOWERS. Rows load asynchronously, so each test polls the RecyclerView's name
 * texts with idleUntil until the expected rows show, and only then clicks or asserts. Anything a
 * test changes outside the activity is undone in its finally block whatever the outcome: a started
 * replacement server is stopped, WorkManager state is torn down, a pro purchase is removed and a
 * cool-down mark is reset.
 */
package fma.app.activities.userlistnw;

import static fma.app.activities.Screens.db;
import static fma.app.activities.Screens.follow;
import static fma.app.activities.Screens.run;
import static fma.app.activities.Screens.idleUntil;
import static fma.app.activities.Screens.signedIn;
import static fma.app.activities.Screens.texts;
import static fma.app.activities.Screens.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.work.WorkInfo;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import fma.app.R;
import fma.app.activities.Screens;
import app.falcon.TestSupport;
import fma.app.customview.FalconListSearchToolbar;
import fma.app.enums.FalconListItem;
import fma.app.enums.FalconOrderSelections;
import fma.app.works.WorkTestSupport;
import fma.appdata.room.tables.appuser.FollowListsAU;
import fma.appdata.room.tables.appuser.UserPostsAU;
import java.util.Collections;
import java.util.List;
import fma.app.models.UserListFilterModel;
import java.util.Arrays;
import fma.app.enums.FalconAction;
import fma.app.util.GeneralUtil;
import fma.appdata.sharedpref.AppDataSharedPrefManager;
import fma.appdata.sharedpref.models.AppUserSPData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import replacement.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserListNwActivityTest {
    /**
     * Account ids used as pks: ADA is always the signed-in account whose list is shown, and the
     * others are the users stored or served around her.
     */
    private static final long ADA = 1001, BEN = 1002, CLEO = 1003, DAN = 1004, FINN = 1006;

    /** A dashboard row's list: the stored followers, and a follow from a row goes to the server. */
    @Test
    public void followersAreListedAndFollowedFromARow() {
        // The replacement server is started with ADA's credentials before the screen opens, and
        // the finally block stops it even when an assertion fails.
        ApiServer server = Screens.server(ADA, "ada", "ada-pass");
        try {
            signedIn(ADA, "ada");
            users(BEN, "ben", CLEO, "cleo", DAN, "dan", FINN, "finn");
            // The assertions below rely on the first flag for membership in the followers list:
            // DAN, with 0, is never listed, and FINN, with 1 then 0, is listed with a follow-back
            // button.
            follow(ADA, BEN, 1, 1);
            follow(ADA, CLEO, 1, 1);
            follow(ADA, DAN, 0, 1);
            follow(ADA, FINN, 1, 0);
            // Both pks given to the filter are ADA, so the screen shows the signed-in account's
            // own followers.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserListNwActivity.class)
                    .putExtra("type", UserListFilterModel.Companion.getFromFalconListItem(FalconListItem.FOLLOWERS, ADA, ADA));
            // setup() carries the activity through create, start and resume, so its list starts
            // loading here.
            UserListNwActivity activity = Robolectric.buildActivity(UserListNwActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.rv_users);
            idleUntil("rows", () -> texts(list, R.id.user_name).size() == 3);
            // Counting distinct names catches a row that is shown twice, which the size check
            // alone would miss.
            assertEquals(3, texts(list, R.id.user_name).stream().distinct().count());
            assertTrue(texts(list, R.id.user_name).containsAll(Arrays.asList("ben", "cleo", "finn")));

            // The position in the names list picks the row view, so this relies on texts returning
            // the names in the RecyclerView's child order.
            View finnRow = list.getChildAt(texts(list, R.id.user_name).indexOf("finn"));
            assertEquals(activity.getString(R.string.follow_back), texts(finnRow, R.id.follow_bt).get(0));
            finnRow.findViewById(R.id.follow_bt).performClick();
            // The unfollow button turning visible marks the end of the click's round trip, so the
            // server check below runs only after the request was answered.
            idleUntil("followed", () -> finnRow.findViewById(R.id.unfollow_bt).getVisibility() == View.VISIBLE);
            // Checking the server, not the screen, proves the follow was sent and not only shown.
            assertTrue(server.isFollowing(ADA, FINN));
        } finally {
            server.stop();
        }
    }

    /** Within the cool-down after a blocked follow, a follow from a row asks first and sends nothing. */
    @Test
    public void aFollowInTheCoolDownAsksFirst() {
        signedIn(ADA, "ada");
        users(FINN, "finn");
        follow(ADA, FINN, 1, 0);
        // The shared-preference data is keyed by ADA's pk as a string, and marking FOLLOW as
        // critical puts the follow action into its cool-down.
        AppUserSPData spam = AppDataSharedPrefManager.INSTANCE.getData(AppUserSPData.class, String.valueOf(ADA));
        spam.setActionCritical(FalconAction.FOLLOW);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserListNwActivity.class)
                    .putExtra("type", UserListFilterModel.Companion.getFromFalconListItem(FalconListItem.FOLLOWERS, ADA, ADA));
            UserListNwActivity activity = Robolectric.buildActivity(UserListNwActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.rv_users);
            idleUntil("row", () -> texts(list, R.id.user_name).contains("finn"));
            list.getChildAt(0).findViewById(R.id.follow_bt).performClick();
            // The expected text is built from the same resource and word as the dialog, so the
            // check holds whatever the resource's wording is.
            String cooling = activity.getString(R.string.action_cooling, GeneralUtil.getFalconWord());
            idleUntil("cooling dialog", () -> ShadowDialog.getLatestDialog() != null && texts(
                    ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message).contains(cooling));
            // The unfollow button stays INVISIBLE because the follow was held for the dialog and
            // never applied to the row.
            assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.unfollow_bt).getVisibility());
        } finally {
            // The cool-down mark is reset even if the test fails, so it cannot block follows in
            // another test.
            spam.resetActionCritical(FalconAction.FOLLOW);
        }
    }

    /** The screen's own sort dialog reverses the follower ranks, and its following filter narrows to mutuals. */
    @Test
    public void theSortDialogAndAFilterReorderAndNarrow() {
        signedIn(ADA, "ada");
        users(BEN, "ben", CLEO, "cleo", FINN, "finn");
        long now = System.currentTimeMillis();
        // Rows are written directly rather than through follow() so the test sets every field. BEN
        // and FINN, which the following filter keeps below, differ from CLEO in the fourth
        // argument.
        run(c -> db().followListsAUDao().insertFollowList(new FollowListsAU[] {
                new FollowListsAU(ADA, BEN, 1, 1, 0, 0, 0, now, now, null),
                new FollowListsAU(ADA, CLEO, 1, 0, 1, -1, 0, now, now, null),
                new FollowListsAU(ADA, FINN, 1, 1, 2, 1, 0, now, now, null)}, c));
        UserListNwActivity activity = open(FalconListItem.FOLLOWERS);
        RecyclerView list = activity.findViewById(R.id.rv_users);
        // ben, cleo, finn is the default order that the sort below must reverse.
        idleUntil("ranked", () -> texts(list, R.id.user_name).equals(Arrays.asList("ben", "cleo", "finn")));

        // The sort button opens an AlertDialog, and the item is clicked at the position given by
        // the enum's value, so that value must match its index in the dialog list.
        activity.findViewById(R.id.sort_bt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, FalconOrderSelections.LEAST_RELATED.getValue(), 0);
        idleUntil("reversed", () -> texts(list, R.id.user_name).equals(Arrays.asList("finn", "cleo", "ben")));
        // The sort button's own text changes to the chosen order's label.
        assertEquals(activity.getString(R.string.order_least_related), texts(activity.findViewById(R.id.sort_bt), R.id.sort_bt).get(0));

        // the following filter cycles from "either" to "following too"
        activity.findViewById(R.id.filter2).findViewById(R.id.not_cared_bt).performClick();
        // The filter keeps the reversed order: finn before ben, and cleo dropped. The sort
        // therefore survives a change of filter.
        idleUntil("mutuals", () -> texts(list, R.id.user_name).equals(Arrays.asList("finn", "ben")));
    }

    /** Search is for pro: unpaid the search button opens the paywall; with pro a query narrows the rows. */
    @Test
    public void searchOpensThePaywallUnpaidAndNarrowsWithPro() throws Exception {
        signedIn(ADA, "ada");
        users(BEN, "ben", CLEO, "cleo");
        follow(ADA, BEN, 1, 0);
        follow(ADA, CLEO, 1, 0);
        UserListNwActivity activity = open(FalconListItem.FOLLOWERS);
        RecyclerView list = activity.findViewById(R.id.rv_users);
        idleUntil("rows", () -> texts(list, R.id.user_name).size() == 2);
        SearchView search = activity.findViewById(R.id.search_view);

        // Unpaid, the search button opens the paywall fragment instead of expanding the search
        // field.
        search.findViewById(androidx.appcompat.R.id.search_button).performClick();
        idleUntil("paywall", () -> activity.getSupportFragmentManager().findFragmentByTag("BuyProDialogFragment") != null);
        // The search view stays iconified, which shows that the search field was not opened behind
        // the paywall.
        assertTrue(search.isIconified());
        try {
            // The purchase is removed in finally, so later tests start unpaid again.
            TestSupport.buy("fma_pro_month_v2", "list-search");
            search.findViewById(androidx.appcompat.R.id.search_button).performClick();
            // Passing true submits the query. "cle" matches only cleo, so the list narrows to one
            // row.
            search.setQuery("cle", true);
            idleUntil("narrowed", () -> texts(list, R.id.user_name).equals(Collections.singletonList("cleo")));
        } finally {
            TestSupport.unbuy("fma_pro_month_v2", "list-search");
        }
    }

    /** The toolbar's refresh likers item enqueues the likers work; its progress shows in the snackbar to its end. */
    @Test
    public void refreshLikersRunsTheWorkWithItsProgress() {
        ApiServer server = Screens.server(ADA, "ada", "ada-pass");
        try {
            // a new like on a post, its count stored by the posts refresh: its likers are paged again
            UserListNwActivity activity = followersWithPost2001(7, 8);
            // The server now reports user 1010 as a liker of post 2001, and the refresh is
            // expected to page this liker into the database.
            server.setLiking(2001, 1010, true);
            FalconListSearchToolbar toolbar = activity.findViewById(R.id.search_toolbar);
            View root = activity.getWindow().getDecorView();
            String ended = activity.getString(R.string.user_process_ended);
            // the server held until the snackbar shows the start, as a phone's slower fetch would
            synchronized (server) {
                // The wait for the start text stays inside the lock, so the snackbar's first state
                // is seen before the held server lets the work finish.
                toolbar.onMenuItemClick(new RoboMenuItem(R.id.refresh_likers));
                idleUntil("started", () -> !texts(root, R.id.post_count_load).isEmpty());
            }
            // Once the lock is released the work runs on, and the snackbar must reach the ended
            // text.
            idleUntil("progress to its end", () -> texts(root, R.id.post_count_load).contains(ended));
            // The liker row is stored under "2001_1001", the post id written by
            // followersWithPost2001, and it holds the new liker 1010.
            assertEquals(List.of("1010"), WorkTestSupport.rows("SELECT fUserPk FROM PostLikersAU WHERE postId = ? AND fUserPk = ?", "2001_1001", 1010));
        } finally {
            // WorkManager state is torn down before the server stops, whether the test passed or
            // not.
            WorkTestSupport.tearDown();
            server.stop();
        }
    }

    /** The commenters refresh's snackbar offers cancel while it runs, and cancel stops the work. */
    @Test
    public void refreshCommentersCanBeCancelled() {
        ApiServer server = Screens.server(ADA, "ada", "ada-pass");
        try {
            // a new comment on a post, its count stored by the posts refresh: its commenters are paged again
            UserListNwActivity activity = followersWithPost2001(8, 7);
            server.setCommenting(2001, 1010, true);
            FalconListSearchToolbar toolbar = activity.findViewById(R.id.search_toolbar);
            View root = activity.getWindow().getDecorView();
            // The cancel is clicked while the server is still held, so the work cannot end before
            // the cancel reaches it.
            synchronized (server) {
                toolbar.onMenuItemClick(new RoboMenuItem(R.id.refresh_commenters));
                idleUntil("started", () -> !texts(root, R.id.tv_current).isEmpty());
                // Exactly one cancel text must exist, which shows the snackbar offers cancel while
                // the work is running.
                assertEquals(1, texts(root, R.id.tv_cancel).size());
                // Only the shown cancel view is clicked, which skips any view that is present but
                // not displayed.
                Screens.find(root, TextView.class, R.id.tv_cancel).stream()
                        .filter(View::isShown).findFirst().get().performClick();
            }
            // The work is looked up by its tag, and at least one of its WorkInfos must reach
            // CANCELLED.
            idleUntil("cancelled", () -> WorkTestSupport.infos("TAG_REFRESH_COMMENTER").stream()
                    .anyMatch(info -> info.getState() == WorkInfo.State.CANCELLED));
        } finally {
            WorkTestSupport.tearDown();
            server.stop();
        }
    }

    /** Ada's followers list after her first refreshes, with post 2001 stored at these counts. */
    private static UserListNwActivity followersWithPost2001(long commentCount, long likeCount) {
        signedIn(ADA, "ada");
        // Per the helper's comment, ADA's first refreshes after sign-in settle here, before the
        // post row is written and the screen opened.
        WorkTestSupport.settle();
        long now = System.currentTimeMillis();
        // The post's taken time is stored in seconds (now / 1000), while the last two arguments
        // keep now in milliseconds.
        run(c -> db().userPostsAUDao().insertPostList(Collections.singletonList(
                new UserPostsAU("2001_1001", "p1", ADA, now / 1000, commentCount, likeCount, "", "", 0, 0, 1, now, now)), c));
        return open(FalconListItem.FOLLOWERS);
    }

    /**
     * Opens the list for the given item, with both filter pks set to ADA, exactly as the earlier
     * tests build their intent inline.
     */
    private static UserListNwActivity open(FalconListItem item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserListNwActivity.class)
                .putExtra("type", UserListFilterModel.Companion.getFromFalconListItem(item, ADA, ADA));
        return Robolectric.buildActivity(UserListNwActivity.class, intent).setup().get();
    }
}
