package fma.app.works;

import static fma.app.works.WorkTestSupport.ran;
import static fma.app.works.WorkTestSupport.rows;
import static org.junit.Assert.assertEquals;

import fma.app.activities.Screens;
import fma.app.works.launcher.RefreshWorkLauncher;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.ApiServer;

/** Jobs 15-17: the refresh work enqueued as the program enqueues it, run by WorkManager against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class RefreshJobsTest {
    static final long ADA = 1001;
    static final String[] FOLLOWS = {"1", "2", "3", "4", "5", "6"};
    ApiServer server;

    @Before
    public void signedIn() {
        server = Screens.server(ADA, "ada", "ada-pass");
        server.setPageSize(5);
        Screens.signedIn(ADA, "ada");
        WorkTestSupport.setUp();
        // what a new account starts (follow list, posts, likers, commenters, stories) runs first
        WorkTestSupport.settle();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The account's activities of these types: "type fUserPk", ordered. */
    static List<String> activities(String... types) {
        return rows("SELECT activityType, fUserPk FROM ActivitiesAU WHERE pk = ? ORDER BY activityType, fUserPk", ADA).stream()
                .filter(row -> List.of(types).contains(row.split(" ")[0])).collect(Collectors.toList());
    }

    /** Job 15: followers and followings to their last page; the first import records no activity. */
    @Test
    public void followListsAreFetchedToTheLastPageAndCompared() {
        RefreshWorkLauncher.INSTANCE.enqueueFollowList(ADA, false, false, 0);
        ran("TAG_REFRESH_LIST");
        assertEquals(List.of("12 7 14"), rows("SELECT SUM(followerListNow), SUM(followingListNow), COUNT(*) FROM FollowListsAU WHERE pk = ?", ADA));
        assertEquals(List.of(), activities(FOLLOWS));

        server.setFollowing(1014, ADA, true);
        server.setFollowing(1013, ADA, false);
        server.setBlocking(1012, ADA, true);
        RefreshWorkLauncher.INSTANCE.enqueueFollowList(ADA, false, false, 0);
        ran("TAG_REFRESH_LIST");
        assertEquals(List.of("11 7 12"), rows("SELECT SUM(followerListNow), SUM(followingListNow), COUNT(*) FROM FollowListsAU WHERE pk = ?", ADA));
        assertEquals(List.of("2 1012", "3 1012", "3 1013", "4 1014"), activities(FOLLOWS));
    }
}
