/*
 * Robolectric tests of the user profile screen. Each test opens the screen as a list row's profile
 * link does, through ProfileNavigator and the intent that it starts. The SignedIn rule gives every
 * test a signed-in ADA and a replacement server, reached as ada.server. Follow, unfollow,
 * remove-follower and block are checked on that server after the buttons change. The pro-only
 * refresh and likes tab are tried unpaid and then after a purchase. Purchases and WorkManager
 * state are undone in finally blocks.
 */
package fma.app.activities.userprofile;

import static fma.app.activities.Screens.db;
import static fma.app.activities.Screens.idleUntil;
import static fma.app.activities.Screens.run;
import static fma.app.activities.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.falcon.TestSupport;
import fma.app.R;
import fma.app.activities.Screens;
import fma.app.enums.FalconMediaOrderSelections;
import fma.app.enums.UserProfileTabs;
import fma.app.util.ProfileNavigator;
import fma.app.works.WorkTestSupport;
import fma.appdata.room.tables.appuser.PostLikersAU;
import fma.appdata.room.tables.appuser.UserPostsAU;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    /**
     * Pks of the signed-in account and of the profiles opened. Their followers, counts and posts
     * come from the replacement server's data.
     */
    private static final long ADA = 1001, BEN = 1002, CLEO = 1003, FINN = 1006, HUGO = 1008;

    /**
     * The rule signs ADA in and provides the server that the tests query through ada.server.
     */
    @Rule
    public final Screens.SignedIn ada = new Screens.SignedIn(ADA, "ada");

    /** The profile as a row's profile link opens it. */
    private static UserProfileActivity open(long pk, String username) {
        // A plain Activity serves only as the starting point, so that openProfile runs as it would
        // from a list.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FalconUserShortOutput user = new FalconUserShortOutput();
        user.pk = pk;
        user.username = username;
        ProfileNavigator.INSTANCE.openProfile(user, from);
        // The intent that openProfile started is captured and used to build the profile activity,
        // so the test gets the same extras the app would pass.
        return Robolectric.buildActivity(UserProfileActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** A row's profile link: the header from the server, and an unfollow from it reaches the server. */
    @Test
    public void profileShowsTheServersUserAndUnfollows() {
        UserProfileActivity activity = open(BEN, "ben");

        TextView fullName = activity.findViewById(R.id.tv_full_name);
        // The header comes from the server: the full name, the counts asserted below and the title
        // are ben's on the replacement server.
        idleUntil("header", () -> "Ben Ortiz".contentEquals(fullName.getText()));
        assertEquals("ben", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_follower_count)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_following_count)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_post_count)).getText().toString());
        View unfollow = activity.findViewById(R.id.unfollow_bt);
        // A visible unfollow button means ADA already follows ben when the profile loads.
        idleUntil("following", () -> unfollow.getVisibility() == View.VISIBLE);

        unfollow.performClick();
        idleUntil("unfollowed", () -> activity.findViewById(R.id.follow_bt).getVisibility() == View.VISIBLE);
        assertFalse(ada.server.isFollowing(ADA, BEN));
    }

    /** The menu's remove follower (a block, then an unblock) ends the follow on the server and leaves no block. */
    @Test
    public void removeFollowerEndsTheFollowWithoutABlock() {
        UserProfileActivity activity = open(FINN, "finn");
        TextView follow = activity.findViewById(R.id.follow_bt);
        // The follow-back label means finn follows ADA and ADA does not follow finn.
        idleUntil("follower", () -> activity.getString(R.string.follow_back).contentEquals(follow.getText()));

        activity.onMenuItemClick(new RoboMenuItem(R.id.menu_remove_follower));
        idleUntil("removed", () -> activity.getString(R.string.follow).contentEquals(follow.getText()));
        // The follow from finn to ADA is gone on the server, not only on screen.
        assertFalse(ada.server.isFollowing(FINN, ADA));
        // Following finn must succeed afterwards, which shows the block step left no block behind.
        follow.performClick();
        idleUntil("followed", () -> ada.server.isFollowing(ADA, FINN));
    }

    /** The menu's block ends the follows both ways on the server and leaves the block there. */
    @Test
    public void blockEndsTheFollowsAndStays() {
        UserProfileActivity activity = open(CLEO, "cleo");
        View unfollow = activity.findViewById(R.id.unfollow_bt);
        idleUntil("following", () -> unfollow.getVisibility() == View.VISIBLE);

        activity.onMenuItemClick(new RoboMenuItem(R.id.menu_block));
        idleUntil("blocked", () -> activity.findViewById(R.id.follow_bt).getVisibility() == View.VISIBLE);
        // The block stays on the server, and neither direction of follow survives it.
        assertTrue(ada.server.isBlocking(ADA, CLEO));
        assertFalse(ada.server.isFollowing(ADA, CLEO) || ada.server.isFollowing(CLEO, ADA));
    }

    /** The menu's refresh opens the paywall unpaid; with pro it pages the user's lists into the database. */
    @Test
    public void refreshIsProOnlyAndStoresTheUsersLists() throws Exception {
        try {
            // Per its name, WorkTestSupport.settle lets earlier work settle before the profile
            // opens, so the refresh results below are ben's alone.
            WorkTestSupport.settle();
            UserProfileActivity activity = open(BEN, "ben");
            TextView fullName = activity.findViewById(R.id.tv_full_name);
            idleUntil("header", () -> "Ben Ortiz".contentEquals(fullName.getText()));

            // The first refresh, while unpaid, only opens the paywall.
            activity.onMenuItemClick(new RoboMenuItem(R.id.menu_refresh));
            idleUntil("paywall", () -> activity.getSupportFragmentManager().findFragmentByTag("BuyProDialogFragment") != null);
            TestSupport.buy("fma_pro_month_v2", "profile-refresh");
            activity.onMenuItemClick(new RoboMenuItem(R.id.menu_refresh));
            // The work tagged TAG_REFRESH_LIST must have run before its rows are read.
            WorkTestSupport.ran("TAG_REFRESH_LIST");
            // Ben's followers on the server are 1001, 1003 and 1006, each stored with
            // followerListNow 1. ORDER BY fixes the order for the list comparison.
            assertEquals(List.of("1001 1", "1003 1", "1006 1"),
                    WorkTestSupport.rows("SELECT fUserPk, followerListNow FROM FollowListsFU WHERE pk = ? AND followerListNow = 1 ORDER BY fUserPk", BEN));
        } finally {
            TestSupport.unbuy("fma_pro_month_v2", "profile-refresh");
            WorkTestSupport.tearDown();
        }
    }

    /** The posts tab asks the server for the next page of the user's posts as the end of the first page nears. */
    @Test
    public void postsTabPagesTheUsersPosts() {
        // With pages of 6, the count of 8 checked below can only be reached by fetching a second
        // page of 2 posts.
        ada.server.setPageSize(6);
        UserProfileActivity activity = open(HUGO, "hugo");
        RecyclerView posts = activity.findViewById(R.id.recycler);
        idleUntil("both pages", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 8);
    }

    /** The posts tab's sort dialog reorders the user's posts: newest first, then the most liked first. */
    @Test
    public void postsTabSortsByTheChosenOrder() {
        UserProfileActivity activity = open(BEN, "ben");
        RecyclerView posts = activity.findViewById(R.id.recycler);
        // tv_action shows each post's count. It reads 0 then 2 in newest-first order and flips
        // when sorted by likes below.
        idleUntil("newest first", () -> texts(posts, R.id.tv_action).equals(List.of("0", "2")));

        activity.findViewById(R.id.sort_bt_).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, FalconMediaOrderSelections.MOST_LIKES.getValue(), 0);
        idleUntil("most liked first", () -> texts(posts, R.id.tv_action).equals(List.of("2", "0")));
    }

    /** The likes tab: unpaid only its pro hint; with pro the account's posts that the user liked. */
    @Test
    public void likesTabListsTheAccountsPostsTheUserLikedForPro() throws Exception {
        try {
            long now = System.currentTimeMillis();
            // ADA's two stored posts have like counts 4 and 9.
            run(c -> db().userPostsAUDao().insertPostList(List.of(
                    new UserPostsAU("2001_1001", "p1", ADA, 1714557600L, 0, 4, "", "", 0, 0, 1, now, now),
                    new UserPostsAU("2002_1001", "p2", ADA, 1717236000L, 0, 9, "", "", 0, 0, 1, now, now)), c));
            // Ben likes only p1, so with pro the likes tab should list p1 alone.
            run(c -> db().postLikersAUDao().insertLikerList(List.of(new PostLikersAU("2001_1001", "p1", ADA, BEN, now, now)), c));
            // The unpaid tab is kept, so the test can later check that it still shows no rows.
            View unpaid = likesTab(open(BEN, "ben"));
            idleUntil("pro hint", () -> unpaid.findViewById(R.id.available_after_pro).getVisibility() == View.VISIBLE);

            TestSupport.buy("fma_pro_month_v2", "profile-likes");
            // The profile is opened again after the purchase, so that the new activity reads the
            // pro state.
            View likes = likesTab(open(BEN, "ben"));
            // "4" is p1's like count. p2, with 9, is left out because ben did not like it.
            idleUntil("liked post", () -> texts(likes.findViewById(R.id.recycler), R.id.tv_action).equals(List.of("4")));
            assertEquals(View.GONE, likes.findViewById(R.id.available_after_pro).getVisibility());
            // the list that reached the unpaid tab too was not shown there
            assertEquals(List.of(), texts(unpaid.findViewById(R.id.recycler), R.id.tv_action));
        } finally {
            TestSupport.unbuy("fma_pro_month_v2", "profile-likes");
        }
    }

    private static View likesTab(UserProfileActivity activity) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", and
        // the position used is the LIKE tab's value.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + UserProfileTabs.LIKE.getValue()).getView();
    }
}
