package fma.app.works;

import static fma.app.works.WorkTestSupport.ran;
import static fma.app.works.WorkTestSupport.rows;
import static org.junit.Assert.assertEquals;

import app.falcon.App;
import app.falcon.TestSupport;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import fma.accounts.UserSession;
import fma.app.activities.Screens;
import fma.app.works.launcher.RefreshWorkLauncher;
import fma.app.works.refreshers.core.ListRefreshInfo;
import fma.app.works.refreshers.core.RefreshSteps;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.ApiServer;

/** The refresh work enqueued as the program enqueues it, run by WorkManager against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class RefreshJobsTest {
    static final long ADA = 1001;
    // a new follower counts as a profile viewer by chance (remote randomness settings), so "1" is left out here
    static final String[] FOLLOWS = {"2", "3", "4", "5", "6"};
    static final String[] POSTS = {"1", "7", "8", "9", "10"};
    final Screens.SignedIn ada = new Screens.SignedIn(ADA, "ada");
    // what a new account starts (follow list, posts, likers, commenters, stories) runs first
    @Rule
    public final RuleChain signedInWithWork = RuleChain.outerRule(ada).around(new WorkTestSupport.Running());

    /** The account's activities of these types: "type fUserPk", ordered. */
    static List<String> activities(String... types) {
        return rows("SELECT activityType, fUserPk FROM ActivitiesAU WHERE pk = ? ORDER BY activityType, fUserPk", ADA).stream()
                .filter(row -> List.of(types).contains(row.split(" ")[0])).collect(Collectors.toList());
    }

    /** Followers and followings to their last page; the first import records no activity. */
    @Test
    public void followListsAreFetchedToTheLastPageAndCompared() {
        RefreshWorkLauncher.INSTANCE.enqueueFollowList(ADA, false, false, 0);
        ran("TAG_REFRESH_LIST");
        assertEquals(List.of("12 7 14"), rows("SELECT SUM(followerListNow), SUM(followingListNow), COUNT(*) FROM FollowListsAU WHERE pk = ?", ADA));
        assertEquals(List.of(), activities(FOLLOWS));

        ada.server.setFollowing(1014, ADA, true);
        ada.server.setFollowing(1013, ADA, false);
        ada.server.setBlocking(1012, ADA, true);
        // from a screen: the progress is posted for it
        RefreshWorkLauncher.INSTANCE.enqueueFollowList(ADA, true, false, 0);
        ran("TAG_REFRESH_LIST");
        ListRefreshInfo progress = UserSession.INSTANCE.getListRefreshers().getValue().get(ADA).getValue();
        assertEquals(RefreshSteps.ENDED_SUCCESS, progress.getStep());
        assertEquals(11, progress.getFollowerCount());
        assertEquals(List.of("11 7 12"), rows("SELECT SUM(followerListNow), SUM(followingListNow), COUNT(*) FROM FollowListsAU WHERE pk = ?", ADA));
        assertEquals(List.of("2 1012", "3 1012", "3 1013", "4 1014"), activities(FOLLOWS));
    }

    /** Posts, then likers and commenters of the posts whose counts changed; the unchanged one is skipped. */
    @Test
    public void postLikersAndCommentersAreCompared() {
        RefreshWorkLauncher.INSTANCE.enqueuePostList(ADA, false, false, 5, 5, 5, 0);
        ran("TAG_REFRESH_LIKER");
        assertEquals(List.of("2001_1001 7 7", "2002_1001 3 1", "2003_1001 1 0"),
                rows("SELECT postId, likeCount, commentCount FROM UserPostsAU WHERE pk = ? ORDER BY postId", ADA));
        assertEquals(List.of("2001_1001 7", "2002_1001 3", "2003_1001 1"), rows("SELECT postId, COUNT(*) FROM PostLikersAU WHERE pk = ? GROUP BY postId ORDER BY postId", ADA));
        assertEquals(List.of(), activities(POSTS));

        ada.server.setLiking(2001, 1010, true);
        ada.server.setLiking(2003, 1003, false);
        ada.server.setCommenting(2002, 1004, true);
        ada.server.setCommenting(2001, 1009, false);
        // 2002's like count stays: its likers are not fetched again, so the swap goes unseen
        ada.server.setLiking(2002, 1006, false);
        ada.server.setLiking(2002, 1004, true);
        RefreshWorkLauncher.INSTANCE.enqueuePostList(ADA, false, false, 5, 5, 5, 0);
        ran("TAG_REFRESH_COMMENTER");
        // a liker or commenter of a post older than the profile-viewer window counts as a viewer too
        assertEquals(List.of("1 1004", "1 1010", "10 1004", "7 1003", "8 1010", "9 1009"), activities(POSTS));
        assertEquals(List.of("2002_1001 1006"), rows("SELECT postId, fUserPk FROM PostLikersAU WHERE pk = ? AND postId = ? AND fUserPk = ?", ADA, "2002_1001", 1006));
    }

    /** Gone likers of a post above the tracked like count (remote config) stay, and no unlike is recorded. */
    @Test
    public void unlikesAboveTheTrackedLikeCountAreNotRecorded() throws Exception {
        RefreshWorkLauncher.INSTANCE.enqueuePostList(ADA, false, false, 5, 5, 0, 0);
        ran("TAG_REFRESH_LIKER");
        ApiServer config = TestSupport.startServer();
        try {
            remoteConfig(config, "maxTrackedLikeCount", "1");
            ada.server.setLiking(2001, 1003, false);
            ada.server.setLiking(2003, 1003, false);
            RefreshWorkLauncher.INSTANCE.enqueuePostList(ADA, false, false, 5, 5, 0, 0);
            ran("TAG_REFRESH_LIKER");
            assertEquals(List.of("1003 2003_1001"), rows("SELECT fUserPk, data1 FROM ActivitiesAU WHERE pk = ? AND activityType = 7", ADA));
            assertEquals(List.of("2001_1001"), rows("SELECT postId FROM PostLikersAU WHERE pk = ? AND fUserPk = ?", ADA, 1003));
        } finally {
            remoteConfig(config, "maxTrackedLikeCount", "");
            config.stop();
        }
    }

    static void remoteConfig(ApiServer config, String key, String value) {
        config.setConfig(key, value);
        FirebaseRemoteConfig remote = App.Companion.getInstance().mFirebaseRemoteConfig;
        Task<Void> fetch = remote.fetch(0);
        Screens.idleUntil("remote config", fetch::isComplete);
        remote.activate();
    }

    /** Story viewers and the archive of stories: what is new is inserted, what is gone deleted. */
    @Test
    public void storyViewersAndArchivedStoriesAreCompared() {
        RefreshWorkLauncher.INSTANCE.enqueueStoryViewers(ADA, false, false);
        RefreshWorkLauncher.INSTANCE.enqueueArchivedStory(ADA, false, false, false);
        ran("TAG_REFRESH_ARCHIVED_STORY");
        assertEquals(List.of("4001_1001 7", "4002_1001 2"),
                rows("SELECT storyId, COUNT(*) FROM StoryViewersAU WHERE pk = ? GROUP BY storyId ORDER BY storyId", ADA));
        assertEquals(List.of("4001", "4002", "5001", "5002", "5003"), rows("SELECT storyId FROM UserStoriesAU WHERE userPk = ? ORDER BY storyId", ADA));

        ada.server.setViewing(4002, 1004, true);
        ada.server.setViewing(4002, 1003, false);
        ada.server.deleteStory(5002);
        RefreshWorkLauncher.INSTANCE.enqueueStoryViewers(ADA, false, false);
        RefreshWorkLauncher.INSTANCE.enqueueArchivedStory(ADA, false, false, false);
        ran("TAG_REFRESH_STORY_VIEWER");
        assertEquals(List.of("4001", "4002", "5001", "5003"), rows("SELECT storyId FROM UserStoriesAU WHERE userPk = ? ORDER BY storyId", ADA));
        assertEquals(List.of("4002_1001 1002", "4002_1001 1004"), rows("SELECT storyId, fUserPk FROM StoryViewersAU WHERE storyId = ? ORDER BY fUserPk", "4002_1001"));
        assertEquals(List.of("11 1002", "11 1003", "11 1004", "12 1003"),
                rows("SELECT activityType, fUserPk FROM ActivitiesAU WHERE pk = ? AND data1 = ? ORDER BY activityType, fUserPk", ADA, "4002_1001"));
    }
}
