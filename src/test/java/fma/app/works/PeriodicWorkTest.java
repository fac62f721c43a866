package fma.app.works;

import static fma.app.works.WorkTestSupport.infos;
import static fma.app.works.WorkTestSupport.ran;
import static fma.app.works.WorkTestSupport.rows;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import fma.app.R;
import app.falcon.App;
import fma.app.activities.Screens;
import fma.app.enums.ActivityTypes;
import fma.app.util.GeneralUtil;
import fma.app.works.launcher.NotificationWorkScheduler;
import fma.app.works.launcher.RefreshWorkLauncher;
import fma.appdata.room.tables.appuser.ActivitiesAU;
import fma.appdata.room.tables.trackers.TrackerUsers;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The periodic work, scheduled as App's start schedules it and run by WorkManager. */
@RunWith(RobolectricTestRunner.class)
public class PeriodicWorkTest {
    static final long ADA = 1001;
    final Screens.SignedIn ada = new Screens.SignedIn(ADA, "ada");
    // what a new account starts (follow list, posts, likers, commenters, stories) runs first
    @Rule
    public final RuleChain signedInWithWork = RuleChain.outerRule(ada).around(new WorkTestSupport.Running());

    @Test
    public void fifteenMinuteHourlyAndDailyWorkAreScheduledOnce() throws Exception {
        NotificationWorkScheduler.INSTANCE.refreshPeriodicWork();
        NotificationWorkScheduler.INSTANCE.refreshPeriodicWork();
        assertEquals(3, infos("TAG_PERIODIC").size());
        for (String name : List.of("TAG_FIFTEENNAME", "TAG_HOURLYNAME", "TAG_DAILYNAME")) {
            assertEquals(1, androidx.work.WorkManager.getInstance(App.Companion.getInstance()).getWorkInfosForUniqueWork(name).get().size());
        }
    }

    /** The daily work refreshes the account's follow lists and a tracked user's lists and posts, then deletes old rows. */
    @Test
    public void dailyWorkRefreshesTrackedUsersAndDeletesOldRows() {
        long old = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(200);
        Screens.run(c -> Screens.db().trackersDao().insertTrackerUsers(new TrackerUsers[] {new TrackerUsers(ADA, 1003, old, old)}, c));
        Screens.run(c -> Screens.db().activitiesAUDao().insertActivityList(new ActivitiesAU[] {
                new ActivitiesAU(ADA, 1002, ActivityTypes.LIKED_BY, "", "", "", "old", old, old),
                new ActivitiesAU(ADA, 1003, ActivityTypes.LIKED_BY, "", "", "", "new", 0, System.currentTimeMillis())}, c));
        NotificationWorkScheduler.INSTANCE.handleRemoteData("{\"type\":\"daily\"}");
        ran("DELETION");
        assertEquals(List.of("3 3"), rows("SELECT SUM(followerListNow), SUM(followingListNow) FROM FollowListsFU WHERE pk = ?", 1003));
        assertEquals(List.of("2006_1003"), rows("SELECT postId FROM UserPostsFU WHERE pk = ?", 1003));
        assertEquals(List.of("new"), rows("SELECT randomId FROM ActivitiesAU WHERE randomId IN (?, ?)", "old", "new"));

        // the tracked user's next refresh records what changed as tracker activities
        ada.server.setFollowing(1006, 1003, true);
        RefreshWorkLauncher.INSTANCE.enqueueFollowList(ADA, false, false, 1003);
        ran("TAG_REFRESH_LIST");
        assertEquals(List.of("4 1006"), rows("SELECT activityType, fUserPk FROM ActivitiesTU WHERE pk = ?", 1003));
    }

    /** The fifteen-minute work posts the first-day notification once it is due, and only once. */
    @Test
    public void fifteenMinuteWorkPostsTheFirstDayNotificationOnce() {
        // the first day has passed since the time set at the first start
        App.Companion.getInstance().getSharedPreferences("general_util", Context.MODE_PRIVATE).edit()
                .putLong("first_day_notification_time", System.currentTimeMillis() - 1000).commit();
        NotificationWorkScheduler.INSTANCE.handleRemoteData("{\"type\":\"fifteen\"}");
        ran("TAG_FIFTEEN");
        assertEquals(App.Companion.getInstance().getString(R.string.who_liked_most), WorkTestSupport.notificationTitle(100124));
        assertEquals(-1, GeneralUtil.INSTANCE.getFirstDayNotificationTime());
    }
}
