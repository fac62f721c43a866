/*
 * Stores four stories of one user and viewer rows for two of them, then checks, in order, which
 * ids the viewer-refresh query returns for a window from 48 to 24 hours ago.
 */
package fma.appdata.room.dao;

import static fma.app.activities.Screens.db;
import static fma.app.activities.Screens.run;
import static org.junit.Assert.assertEquals;

import fma.appdata.room.tables.appuser.StoryViewersAU;
import fma.appdata.room.tables.appuser.UserStoriesAU;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which stored stories the story-viewer refresh asks for again. */
@RunWith(RobolectricTestRunner.class)
public class UserStoriesAUDaoTest {
    private static final long ADA = 1001, HOUR = 3600;
    private final long now = System.currentTimeMillis() / 1000;

    private UserStoriesAU story(String id, long takenAt) {
        // Stories expire 24 hours after takenAt (seconds); the third value, id plus "_1001",
        // matches the viewer rows below, and the last two values are takenAt in milliseconds.
        return new UserStoriesAU(id, ADA, id + "_" + ADA, takenAt, takenAt + 24 * HOUR, 1, "", "", "", 0, 0, 0, 0, 0,
                "", "", 0, 0, 0, takenAt * 1000, takenAt * 1000);
    }

    /** A story of the last day always; an older one while its viewers were last read before the day began, or never. */
    @Test
    public void olderStoriesComeBackUntilTheirViewersAreReadAfterTheirDay() {
        long from = now - 48 * HOUR, to = now - 24 * HOUR;
        run(c -> db().userStoriesAUDao().insertStoriesList(List.of(story("recent", now - HOUR),
                story("readDuringItsDay", now - 30 * HOUR), story("neverRead", now - 33 * HOUR),
                story("readSince", now - 36 * HOUR)), c));
        // readDuringItsDay (taken 30 hours ago, expired 6 hours ago) has viewers read 29 hours
        // ago; readSince (taken 36 hours ago, expired 12 hours ago) has them read now and is the
        // only story not expected back.
        run(c -> db().storyViewersAUDao().insertViewerList(List.of(
                new StoryViewersAU("readDuringItsDay_1001", ADA, 1002, 0, (now - 29 * HOUR) * 1000, (now - 29 * HOUR) * 1000),
                new StoryViewersAU("readSince_1001", ADA, 1002, 0, now * 1000, now * 1000)), c));

        List<UserStoriesAU> stories = run(c -> db().userStoriesAUDao().viewerRefreshRequireds(ADA, from, to, 10, c));
        List<String> ids = new ArrayList<>();
        for (UserStoriesAU story : stories) ids.add(story.getStoryId());
        assertEquals(List.of("recent", "readDuringItsDay", "neverRead"), ids);
    }
}
