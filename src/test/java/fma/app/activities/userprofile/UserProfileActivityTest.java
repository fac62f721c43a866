package fma.app.activities.userprofile;

import static fma.app.activities.Screens.idleUntil;
import static fma.app.activities.Screens.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import fma.app.R;
import fma.app.activities.Screens;
import fma.app.util.ProfileNavigator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import replacement.ApiServer;
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    private static final long ADA = 1001, BEN = 1002, FINN = 1006;

    /** A row's profile link: the header from the server, and an unfollow from it reaches the server. */
    @Test
    public void profileShowsTheServersUserAndUnfollows() {
        ApiServer server = Screens.server(ADA, "ada", "ada-pass");
        try {
            signedIn(ADA, "ada");
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            FalconUserShortOutput ben = new FalconUserShortOutput();
            ben.pk = BEN;
            ben.username = "ben";
            ProfileNavigator.INSTANCE.openProfile(ben, from);
            Intent intent = shadowOf(from).getNextStartedActivity();
            UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();

            TextView fullName = activity.findViewById(R.id.tv_full_name);
            idleUntil("header", () -> "Ben Ortiz".contentEquals(fullName.getText()));
            assertEquals("ben", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("3", ((TextView) activity.findViewById(R.id.tv_follower_count)).getText().toString());
            assertEquals("1", ((TextView) activity.findViewById(R.id.tv_following_count)).getText().toString());
            assertEquals("2", ((TextView) activity.findViewById(R.id.tv_post_count)).getText().toString());
            View unfollow = activity.findViewById(R.id.unfollow_bt);
            idleUntil("following", () -> unfollow.getVisibility() == View.VISIBLE);

            unfollow.performClick();
            idleUntil("unfollowed", () -> activity.findViewById(R.id.follow_bt).getVisibility() == View.VISIBLE);
            assertFalse(server.isFollowing(ADA, BEN));
        } finally {
            server.stop();
        }
    }

    /** The menu's remove follower (a block, then an unblock) ends the follow on the server and leaves no block. */
    @Test
    public void removeFollowerEndsTheFollowWithoutABlock() {
        ApiServer server = Screens.server(ADA, "ada", "ada-pass");
        try {
            signedIn(ADA, "ada");
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            FalconUserShortOutput finn = new FalconUserShortOutput();
            finn.pk = FINN;
            finn.username = "finn";
            ProfileNavigator.INSTANCE.openProfile(finn, from);
            UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            TextView follow = activity.findViewById(R.id.follow_bt);
            idleUntil("follower", () -> activity.getString(R.string.follow_back).contentEquals(follow.getText()));

            activity.onMenuItemClick(new RoboMenuItem(R.id.menu_remove_follower));
            idleUntil("removed", () -> activity.getString(R.string.follow).contentEquals(follow.getText()));
            assertFalse(server.isFollowing(FINN, ADA));
            follow.performClick();
            idleUntil("followed", () -> server.isFollowing(ADA, FINN));
        } finally {
            server.stop();
        }
    }
}
