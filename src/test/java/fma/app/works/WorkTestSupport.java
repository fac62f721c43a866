package fma.app.works;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.database.Cursor;
import app.falcon.App;
import fma.app.activities.Screens;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Lets App's WorkManager (made from its configuration, anew for each test: FreshWorkManager) run the work the
 * program enqueued, and reads what it recorded.
 */
public final class WorkTestSupport {
    private WorkTestSupport() { }

    /** For each test: what was enqueued before the test (settle) run to its end, and the work cancelled after. */
    public static final class Running extends org.junit.rules.ExternalResource {
        @Override
        protected void before() {
            settle();
        }

        @Override
        protected void after() {
            tearDown();
        }
    }

    public static void tearDown() {
        WorkManager.getInstance(App.Companion.getInstance()).cancelAllWork();
    }

    public static List<WorkInfo> infos(String tag) {
        try {
            return WorkManager.getInstance(App.Companion.getInstance()).getWorkInfosByTag(tag).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the one-time work enqueued so far run to its end (after a moment for what the main looper still enqueues,
     * such as the refreshes of a newly signed-in account).
     */
    public static void settle() {
        long moment = System.currentTimeMillis() + 300;
        Screens.idleUntil("a moment", () -> System.currentTimeMillis() > moment);
        Screens.idleUntil("work finished", WorkTestSupport::finished);
    }

    /** True when no one-time work is waiting or running (the periodic work always waits). */
    public static boolean finished() {
        WorkQuery unfinished = WorkQuery.Builder.fromStates(List.of(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED)).build();
        try {
            return WorkManager.getInstance(App.Companion.getInstance()).getWorkInfos(unfinished).get().stream()
                    .allMatch(i -> i.getTags().contains("TAG_PERIODIC"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the work run; there was work under the tag. */
    public static void ran(String tag) {
        settle();
        if (infos(tag).isEmpty()) throw new AssertionError("no work under " + tag);
    }

    /** The rows of a query, each row's columns joined by spaces. */
    public static List<String> rows(String sql, Object... args) {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> {
                List<String> out = new ArrayList<>();
                try (Cursor c = Screens.db().query(new SimpleSQLiteQuery(sql, args))) {
                    while (c.moveToNext()) {
                        StringBuilder row = new StringBuilder();
                        for (int i = 0; i < c.getColumnCount(); i++) row.append(i == 0 ? "" : " ").append(c.getString(i));
                        out.add(row.toString());
                    }
                }
                return out;
            }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The title of the notification shown under this id, null if none is. */
    public static String notificationTitle(int id) {
        NotificationManager manager = App.Companion.getInstance().getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getNotification(id);
        return shown == null ? null : shown.extras.getString(Notification.EXTRA_TITLE);
    }
}
