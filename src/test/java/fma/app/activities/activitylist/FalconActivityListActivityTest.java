/*
 * Checks the screen that lists one activity type for the signed-in account. The test seeds the
 * database through the Screens helpers with users, a last-visit log and three activities. It then
 * opens the screen for the FOLLOWED_BY type and checks the title, which rows are listed, their
 * order and which rows carry the new marker.
 */
package fma.app.activities.activitylist;

import static fma.app.activities.Screens.db;
import static fma.app.activities.Screens.idleUntil;
import static fma.app.activities.Screens.run;
import static fma.app.activities.Screens.signedIn;
import static fma.app.activities.Screens.texts;
import static fma.app.activities.Screens.users;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import fma.app.R;
import fma.app.enums.ActivityTypes;
import fma.appdata.room.tables.LogsRM;
import fma.appdata.room.tables.appuser.ActivitiesAU;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FalconActivityListActivityTest {
    /**
     * Account keys: ADA is the signed-in account, and BEN and CLEO are the users named in the
     * activity texts.
     */
    private static final long ADA = 1001, BEN = 1002, CLEO = 1003;

    /** A dashboard activity row's screen: that type's activities, only those after the last visit marked new. */
    @Test
    public void oneTypeIsListedWithNewMarkersAfterTheLastVisit() {
        signedIn(ADA, "ada");
        users(BEN, "ben", CLEO, "cleo");
        long now = System.currentTimeMillis();
        // The marker checks below expect this log to fall between the two FOLLOWED_BY times: ben's
        // row at now − 60 s counts as old and cleo's at now + 60 s counts as new.
        LogsRM lastVisit = LogsRM.Companion.activitySeenNowLog(ActivityTypes.FOLLOWED_BY, ADA);
        run(c -> db().logsRMDao().insertData(Collections.singletonList(lastVisit), c));
        // The third row is UNFOLLOWED_BY, so a list filtered to FOLLOWED_BY must leave it out.
        run(c -> db().activitiesAUDao().insertActivityList(Arrays.asList(
                new ActivitiesAU(ADA, BEN, ActivityTypes.FOLLOWED_BY, "", "", "", "a1", now - 60_000, now - 60_000),
                new ActivitiesAU(ADA, CLEO, ActivityTypes.FOLLOWED_BY, "", "", "", "a2", now + 60_000, now + 60_000),
                new ActivitiesAU(ADA, CLEO, ActivityTypes.UNFOLLOWED_BY, "", "", "", "a3", now, now)), c));

        // The screen reads the chosen type from the "chosenType" extra as the enum's value, not
        // its name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FalconActivityListActivity.class)
                .putExtra("chosenType", ActivityTypes.FOLLOWED_BY.getValue());
        FalconActivityListActivity activity = Robolectric.buildActivity(FalconActivityListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Waiting for both the child count and the bound texts avoids checking half-bound rows; a
        // count of three would mean the other type leaked in.
        idleUntil("rows", () -> list.getChildCount() == 2 && texts(list, R.id.tv_exp).size() == 2);
        assertEquals(activity.getString(ActivityTypes.FOLLOWED_BY.getTextHeader()), activity.getTitle().toString());
        // Newest first: cleo's follow at now + 60 s is child 0 and ben's at now − 60 s is child 1.
        View newer = list.getChildAt(0), older = list.getChildAt(1);
        assertEquals(true, texts(newer, R.id.tv_exp).get(0).contains("cleo"));
        assertEquals(true, texts(older, R.id.tv_exp).get(0).contains("ben"));
        assertEquals(View.VISIBLE, newer.findViewById(R.id.new_bt).getVisibility());
        assertEquals(View.GONE, older.findViewById(R.id.new_bt).getVisibility());
    }
}
