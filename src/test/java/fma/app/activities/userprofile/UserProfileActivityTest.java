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
import replacement.ApiServer;
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    private static final long ADA = 1001, BEN = 1002;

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
}
