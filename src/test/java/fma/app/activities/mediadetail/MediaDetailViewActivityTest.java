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
import fma.app.R;
import fma.app.enums.StatsOrdering;
import fma.app.enums.StatsType;
import fma.app.util.MediaUtils;
import fma.appdata.room.tables.appuser.PostLikersAU;
import fma.appdata.room.tables.appuser.UserPostsAU;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaDetailViewActivityTest {
    private static final long ADA = 1001, BEN = 1002, CLEO = 1003;

    /** A report's post card: the carousel from the stored posts and the likers of the post in view. */
    @Test
    public void theNewestPostsLikersAreListed() {
        signedIn(ADA, "ada");
        users(BEN, "ben", CLEO, "cleo");
        follow(ADA, BEN, 1, 1);
        long now = System.currentTimeMillis();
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
        idleUntil("likers", () -> texts(root, R.id.user_name).containsAll(Arrays.asList("ben", "cleo")));
        assertEquals(activity.getString(R.string.post_insight), activity.getTitle().toString());
        assertEquals(new HashSet<>(Arrays.asList("ben", "cleo")), new HashSet<>(texts(root, R.id.user_name)));
    }
}
