/*
 * Checks that ReviewPrompter asks Play Core for a review flow, counting the requests from the
 * PlayCore log lines that ShadowLog holds. The first test delivers a story activity's result to
 * SettingsActivity and expects one request. The second relaxes the prompter's three thresholds one
 * at a time and expects no request until all of them are relaxed. It then restores the thresholds
 * and the last shown time in finally, so later code in the run sees the settings it started with.
 */
package app.review;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import app.falcon.App;
import dorrarix.app.prefs.SocRatePrefs;
import fma.app.activities.settings.SettingsActivity;
import fma.app.activities.storyview.StoryViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The in-app review is asked of Play (which isn't here, so the ask is all that shows) when its rules allow. */
@RunWith(RobolectricTestRunner.class)
public class ReviewPrompterTest {
    /** Play Core's review client logs each request for a review flow. */
    private static long reviewRequests() {
        // Counts the log lines that mention requestInAppReview; tests compare this count with the
        // one taken before they act, as earlier requests may already be logged.
        return ShadowLog.getLogsForTag("PlayCore").stream().filter(log -> log.msg.contains("requestInAppReview")).count();
    }

    @Test
    public void aResultFromAStoryAsksForTheReview() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Intent story = new Intent(activity, StoryViewActivity.class);
        // Started for a result, so that receiveResult below has a started intent to answer.
        activity.startActivityForResult(story, 1230);
        long before = reviewRequests();
        // An OK result with no data; the looper is idled so that the work the result posts reaches
        // Play Core.
        shadowOf(activity).receiveResult(story, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, reviewRequests());
    }

    @Test
    public void theRulesWaitForDaysInstalledAppOpensAndDaysBetweenPrompts() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ReviewPrompter prompter = App.Companion.getInstance().getSocRateManager();
        SocRatePrefs prefs = SocRatePrefs.Companion.getInstance(activity);
        // The settings as they were, put back in finally.
        int days = prompter.getMinDaysInstalled(), opens = prompter.getMinAppOpens(), between = prompter.getDaysBetweenPrompts();
        long before = reviewRequests();
        try {
            // Marked as shown a millisecond ago, so the days-between-prompts rule blocks every
            // show until that setting is 0.
            prefs.setLastShownTime$app(System.currentTimeMillis() - 1);
            prompter.show(activity, true, false, 0);
            assertEquals("installed today, 3 days asked", before, reviewRequests());
            // Each step clears one threshold, so that the next assert isolates the rule still in
            // force.
            prompter.setMinDaysInstalled(0);
            prompter.setMinAppOpens(1000);
            prompter.show(activity, true, false, 0);
            assertEquals("too few app opens", before, reviewRequests());
            prompter.setMinAppOpens(0);
            prompter.show(activity, true, false, 0);
            assertEquals("shown a moment ago", before, reviewRequests());
            prompter.setDaysBetweenPrompts(0);
            // Only with all three thresholds cleared does show reach Play Core: exactly one more
            // request.
            prompter.show(activity, true, false, 0);
            assertEquals(before + 1, reviewRequests());
        } finally {
            prompter.setMinDaysInstalled(days);
            prompter.setMinAppOpens(opens);
            prompter.setDaysBetweenPrompts(between);
            // Resetting the last shown time to 0 undoes the mark set at the start of the try.
            prefs.setLastShownTime$app(0L);
        }
    }
}
