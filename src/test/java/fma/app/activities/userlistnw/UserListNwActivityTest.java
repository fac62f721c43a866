package fma.app.activities.userlistnw;

import static fma.app.activities.Screens.follow;
import static fma.app.activities.Screens.idleUntil;
import static fma.app.activities.Screens.signedIn;
import static fma.app.activities.Screens.texts;
import static fma.app.activities.Screens.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import fma.app.R;
import fma.app.activities.Screens;
import fma.app.enums.FalconListItem;
import fma.app.models.UserListFilterModel;
import java.util.Arrays;
import fma.app.enums.FalconAction;
import fma.app.util.GeneralUtil;
import fma.appdata.sharedpref.AppDataSharedPrefManager;
import fma.appdata.sharedpref.models.AppUserSPData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import replacement.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserListNwActivityTest {
    private static final long ADA = 1001, BEN = 1002, CLEO = 1003, DAN = 1004, FINN = 1006;

    /** A dashboard row's list: the stored followers, and a follow from a row goes to the server. */
    @Test
    public void followersAreListedAndFollowedFromARow() {
        ApiServer server = Screens.server(ADA, "ada", "ada-pass");
        try {
            signedIn(ADA, "ada");
            users(BEN, "ben", CLEO, "cleo", DAN, "dan", FINN, "finn");
            follow(ADA, BEN, 1, 1);
            follow(ADA, CLEO, 1, 1);
            follow(ADA, DAN, 0, 1);
            follow(ADA, FINN, 1, 0);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserListNwActivity.class)
                    .putExtra("type", UserListFilterModel.Companion.getFromFalconListItem(FalconListItem.FOLLOWERS, ADA, ADA));
            UserListNwActivity activity = Robolectric.buildActivity(UserListNwActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.rv_users);
            idleUntil("rows", () -> texts(list, R.id.user_name).size() == 3);
            assertEquals(3, texts(list, R.id.user_name).stream().distinct().count());
            assertTrue(texts(list, R.id.user_name).containsAll(Arrays.asList("ben", "cleo", "finn")));

            View finnRow = list.getChildAt(texts(list, R.id.user_name).indexOf("finn"));
            assertEquals(activity.getString(R.string.follow_back), texts(finnRow, R.id.follow_bt).get(0));
            finnRow.findViewById(R.id.follow_bt).performClick();
            idleUntil("followed", () -> finnRow.findViewById(R.id.unfollow_bt).getVisibility() == View.VISIBLE);
            assertTrue(server.isFollowing(ADA, FINN));
        } finally {
            server.stop();
        }
    }

    /** Within the cool-down after a blocked follow, a follow from a row asks first and sends nothing. */
    @Test
    public void aFollowInTheCoolDownAsksFirst() {
        signedIn(ADA, "ada");
        users(FINN, "finn");
        follow(ADA, FINN, 1, 0);
        AppUserSPData spam = AppDataSharedPrefManager.INSTANCE.getData(AppUserSPData.class, String.valueOf(ADA));
        spam.setActionCritical(FalconAction.FOLLOW);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserListNwActivity.class)
                    .putExtra("type", UserListFilterModel.Companion.getFromFalconListItem(FalconListItem.FOLLOWERS, ADA, ADA));
            UserListNwActivity activity = Robolectric.buildActivity(UserListNwActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.rv_users);
            idleUntil("row", () -> texts(list, R.id.user_name).contains("finn"));
            list.getChildAt(0).findViewById(R.id.follow_bt).performClick();
            String cooling = activity.getString(R.string.action_cooling, GeneralUtil.getFalconWord());
            idleUntil("cooling dialog", () -> ShadowDialog.getLatestDialog() != null && texts(
                    ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message).contains(cooling));
            assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.unfollow_bt).getVisibility());
        } finally {
            spam.resetActionCritical(FalconAction.FOLLOW);
        }
    }
}
