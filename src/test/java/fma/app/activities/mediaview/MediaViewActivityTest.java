/*
 * Robolectric tests of MediaViewActivity, the enlarged media screen, reached in three ways. It is
 * opened directly with a MediaViewActivityData for a single picture, through the enlarge icon of a
 * MediaDetailViewActivity post card, and through the post link of a commented-by row in
 * FalconActivityListActivity. The last two capture the intent that the first screen started, using
 * Robolectric's shadow, and launch MediaViewActivity from it, so they test the hand-off as well as
 * the view. Those two also start an ApiServer through Screens.server, which their finally blocks
 * stop, and the post shown is fetched by its id.
 */
package fma.app.activities.mediaview;

import static fma.app.activities.Screens.db;
import static fma.app.activities.Screens.idleUntil;
import static fma.app.activities.Screens.run;
import static fma.app.activities.Screens.signedIn;
import static fma.app.activities.Screens.texts;
import static fma.app.activities.Screens.users;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.falcon.TestSupport;
import com.asura.library.views.PosterSlider;
import fma.app.R;
import fma.app.activities.Screens;
import fma.app.activities.activitylist.FalconActivityListActivity;
import fma.app.activities.mediadetail.MediaDetailContentData;
import fma.app.activities.mediadetail.MediaDetailViewActivity;
import fma.app.enums.ActivityTypes;
import fma.app.enums.StatsOrdering;
import fma.app.enums.StatsType;
import fma.app.util.MediaUtils;
import fma.appdata.room.tables.appuser.ActivitiesAU;
import fma.appdata.room.tables.appuser.PostCommentersAU;
import fma.appdata.room.tables.appuser.UserPostsAU;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import replacement.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MediaViewActivityTest {
    private static final long ADA = 1001, BEN = 1002, CLEO = 1003;

    /** A profile picture enlarged: one image slide, downloadable, no post counts nor comments. */
    @Test
    public void aPictureByItsUrlIsOneDownloadableSlide() {
        signedIn(ADA, "ada");
        // A picture given by its url and a name, with the id 0 and the other arguments null, empty
        // or false.
        MediaViewActivityData data = new MediaViewActivityData(0L, null, "http://127.0.0.1:1/media/ada.png", false, "ada", "", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaViewActivity.class)
                .putExtra("data", MediaUtils.INSTANCE.getGson().toJson(data));
        MediaViewActivity activity = Robolectric.buildActivity(MediaViewActivity.class, intent).setup().get();
        // A bare picture goes to poster_slider2 while poster_slider stays hidden. Waiting for that
        // visibility makes the checks below run after the screen has chosen this mode.
        idleUntil("slide", () -> activity.findViewById(R.id.poster_slider2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.poster_slider).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_download).getVisibility());
        // No post counts or comments for a picture: the actions row and the comment recycler both
        // stay gone.
        assertEquals(View.GONE, activity.findViewById(R.id.ly_actions).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler).getVisibility());
    }

    /** A report's post card enlarged: the post fetched by its id, an album's slides, its counts and caption. */
    @Test
    public void aPostFromItsReportCardIsFetchedById() {
        // The replacement API answers for ADA; the finally block stops it even when an assertion
        // fails.
        ApiServer server = Screens.server(ADA, "ada", "ada-pass");
        try {
            signedIn(ADA, "ada");
            long now = System.currentTimeMillis();
            // One stored post, p2, is enough for the report to build a card with an enlarge icon.
            run(c -> db().userPostsAUDao().insertPostList(Collections.singletonList(
                    new UserPostsAU("2002_1001", "p2", ADA, 1717236000L, 0, 0, "", "", 0, 0, 8, now, now)), c));
            Intent report = new Intent(RuntimeEnvironment.getApplication(), MediaDetailViewActivity.class).putExtra("data",
                    MediaUtils.INSTANCE.getGson().toJson(new MediaDetailContentData(ADA, StatsType.POST, StatsOrdering.NEWEST, 0)));
            MediaDetailViewActivity detail = Robolectric.buildActivity(MediaDetailViewActivity.class, report).setup().get();
            // The card appears after setup, so the test waits for iv_enlarge to exist before it
            // clicks.
            idleUntil("card", () -> detail.findViewById(R.id.iv_enlarge) != null);
            detail.findViewById(R.id.iv_enlarge).performClick();
            // The click only records the started intent. Launching MediaViewActivity from that
            // same intent means the new screen sees exactly the extras the card passed.
            Intent intent = shadowOf(detail).getNextStartedActivity();
            MediaViewActivity activity = Robolectric.buildActivity(MediaViewActivity.class, intent).setup().get();

            idleUntil("post", () -> activity.findViewById(R.id.ly_actions).getVisibility() == View.VISIBLE);
            // These counts and the caption appear only once the fetch by id has completed. The
            // singular "1 comment" also checks the plural choice.
            assertEquals("3 likes", ((TextView) activity.findViewById(R.id.tv_action)).getText().toString());
            assertEquals("1 comment", ((TextView) activity.findViewById(R.id.tv_action2)).getText().toString());
            assertEquals("Ridge run, three views.", ((TextView) activity.findViewById(R.id.tv_caption)).getText().toString());
            PosterSlider slider = activity.findViewById(R.id.poster_slider2);
            // The slider's first child is its ViewPager, and an album of three shows up as three
            // adapter pages.
            idleUntil("slides", () -> ((ViewPager) slider.getChildAt(0)).getAdapter().getCount() == 3);
        } finally {
            server.stop();
        }
    }

    /** A "commented by" activity's post link (pro): the post fetched by its id and that user's comments on it, newest first. */
    @Test
    public void aCommentActivityShowsThatUsersCommentsOnThePost() throws Exception {
        ApiServer server = Screens.server(ADA, "ada", "ada-pass");
        try {
            signedIn(ADA, "ada");
            users(BEN, "ben", CLEO, "cleo");
            // Pro is bought before the list opens because the post link is a pro feature. The
            // finally block unbuys it and then stops the server.
            TestSupport.buy("fma_pro_month_v2", "comments");
            long now = System.currentTimeMillis();
            // Post p1 is seeded with 7 in two of its count fields, which matches the "7 comments"
            // asserted below.
            run(c -> db().userPostsAUDao().insertPostList(Collections.singletonList(
                    new UserPostsAU("2001_1001", "p1", ADA, 1714557600L, 7, 7, "", "", 0, 0, 1, now, now)), c));
            // BEN comments twice and CLEO once on p1. Only BEN's two should show, since the
            // activity names BEN, and "Save me a slice" has the later timestamp.
            run(c -> db().postCommentersAUDao().insertCommenterList(Arrays.asList(
                    new PostCommentersAU("2001_1001", "p1", ADA, BEN, "Looks great!", "3001", 1714558000L, now, now),
                    new PostCommentersAU("2001_1001", "p1", ADA, BEN, "Save me a slice", "3006", 1714563000L, now, now),
                    new PostCommentersAU("2001_1001", "p1", ADA, CLEO, "Recipe please", "3002", 1714559000L, now, now)), c));
            // One COMMENTED_BY activity by BEN on p1's id, so the list shows a single row.
            run(c -> db().activitiesAUDao().insertActivityList(Collections.singletonList(
                    new ActivitiesAU(ADA, BEN, ActivityTypes.COMMENTED_BY, "2001_1001", "", "", "a1", now, now)), c));
            Intent list = new Intent(RuntimeEnvironment.getApplication(), FalconActivityListActivity.class)
                    .putExtra("chosenType", ActivityTypes.COMMENTED_BY.getValue());
            FalconActivityListActivity from = Robolectric.buildActivity(FalconActivityListActivity.class, list).setup().get();
            RecyclerView rows = from.findViewById(R.id.recycler);
            idleUntil("row", () -> texts(rows, R.id.tv_exp).size() == 1);
            TextView exp = rows.getChildAt(0).findViewById(R.id.tv_exp);
            Spanned text = (Spanned) exp.getText();
            // The row text carries several clickable spans. Only the one starting where "post"
            // first occurs is clicked, and that click starts MediaViewActivity.
            for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
                if (text.getSpanStart(link) == text.toString().indexOf("post")) link.onClick(exp);
            }
            MediaViewActivity activity = Robolectric.buildActivity(MediaViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

            RecyclerView comments = activity.findViewById(R.id.recycler);
            // Waiting for exactly two comment rows; if CLEO's comment were included there would be
            // three.
            idleUntil("comments", () -> texts(comments, R.id.tv_comment).size() == 2);
            assertEquals("7 comments", ((TextView) activity.findViewById(R.id.tv_action2)).getText().toString());
            // Newest first: the later "Save me a slice" leads, and the earlier "Looks great!"
            // follows.
            assertEquals(Arrays.asList("ben Save me a slice", "ben Looks great!"), texts(comments, R.id.tv_comment));
            // Index 1 is "Looks great!", so the date checked belongs to that comment.
            assertEquals("Commented at 01 May 2024", texts(comments, R.id.tv_date).get(1));
        } finally {
            TestSupport.unbuy("fma_pro_month_v2", "comments");
            server.stop();
        }
    }
}
