/*
 * Sends push data to the messaging service that the manifest registers and checks what each key
 * leads to. Before each test, account 1001 is signed in against a started server and its pending
 * work is allowed to settle. The service class is then resolved from the MESSAGING_EVENT intent
 * filter rather than named directly. push builds a RemoteMessage from key/value pairs and calls
 * onMessageReceived synchronously. Results are read back as posted notifications, subscription
 * validity, unique WorkManager entries and, for a new token, Firestore's in-memory documents.
 * After each test, all work is cancelled and the server stopped.
 */
package fma.app.notification;

import static fma.app.works.WorkTestSupport.infos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import app.falcon.App;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.RemoteMessage;
import fma.app.R;
import fma.app.activities.Screens;
import fma.app.billing.SubscriptionUtil;
import fma.app.enums.ActivityTypes;
import fma.app.firestore.sync.AppContextUpdater;
import fma.app.works.WorkTestSupport;
import fma.appdata.room.tables.appuser.ActivitiesAU;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import replacement.ApiServer;

/** Push messages handed to the messaging service declared in the manifest, as the host delivers them. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    MyFirebaseMessagingService service;
    ApiServer server;

    @Before
    public void signedIn() throws ClassNotFoundException {
        // The returned server is kept so stop() can shut it down after the test.
        server = Screens.server(1001, "ada", "ada-pass");
        Screens.signedIn(1001, "ada");
        // Settling first keeps the work started by signing in out of the counts this test makes.
        WorkTestSupport.settle();
        // the service the manifest declares for the messaging event
        App app = App.Companion.getInstance();
        // Restricting the intent to the app's own package means only its declared handler can
        // match; if none is declared, resolveService returns null and the next line throws.
        ResolveInfo declared = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        // setupService creates the service and calls onCreate; the cast fails if the declared
        // class is not MyFirebaseMessagingService.
        service = (MyFirebaseMessagingService) Robolectric.setupService(Class.forName(declared.serviceInfo.name).asSubclass(Service.class));
    }

    @After
    public void stop() {
        WorkTestSupport.tearDown();
        server.stop();
    }

    /**
     * Arguments alternate key, value; an odd count throws on the missing value at keysAndValues[i
     * + 1].
     */
    void push(String... keysAndValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("falcon@fcm");
        for (int i = 0; i < keysAndValues.length; i += 2) message.addData(keysAndValues[i], keysAndValues[i + 1]);
        service.onMessageReceived(message.build());
    }

    @Test
    public void eachDataKeyIsHandled() {
        // notificationId "77" decides the id the notification is posted under, which is where its
        // title is read back.
        push("showNotification", "1", "notificationId", "77", "gcm.n.e", "1", "gcm.n.title", "Hello", "gcm.n.body", "There");
        assertEquals("Hello", WorkTestSupport.notificationTitle(77));

        // a token verified valid, and one totally invalid: the warning to get the app from its store
        push("subsVerify", "{\"tokens\":[{\"purchaseToken\":\"good\",\"validation\":1},{\"purchaseToken\":\"bad\",\"validation\":2}]}");
        assertTrue(SubscriptionUtil.INSTANCE.isValid("good"));
        assertEquals(App.Companion.getInstance().getString(R.string.warning_header), WorkTestSupport.notificationTitle(404));

        // Each workList entry becomes unique work whose name combines its type and pk, so each
        // name should hold exactly one entry.
        push("refresh", "{\"workList\":[{\"type\":\"list\",\"pk\":1001,\"data1\":\"\",\"data2\":\"\",\"data3\":\"\"},"
                + "{\"type\":\"liker\",\"pk\":1001,\"data1\":\"3\",\"data2\":\"\",\"data3\":\"\"}]}");
        assertEquals(1, unique("TAG_REFRESH_LIST1001_0"));
        assertEquals(1, unique("TAG_REFRESH_LIKER1001_0"));

        // the hourly work, started by the push, refreshes every account's posts and stories and tells of a new unfollower
        Screens.users(1013L, "max");
        // Stores an unfollow activity so the hourly work has a new unfollower to report.
        Screens.run(c -> Screens.db().activitiesAUDao().insertActivityList(new ActivitiesAU[] {
                new ActivitiesAU(1001, 1013, ActivityTypes.UNFOLLOWED_BY, "", "", "", "u", System.currentTimeMillis(), System.currentTimeMillis())}, c));
        push("periodic", "{\"type\":\"hourly\"}");
        WorkTestSupport.ran("TAG_HOURLY");
        assertEquals(App.Companion.getInstance().getString(R.string.unfollower_not_header), WorkTestSupport.notificationTitle(100124));
        // posts, with likers and commenters chained after them
        assertEquals(3, unique("TAG_REFRESH_POST-1_0"));
        assertEquals(1, unique("TAG_REFRESH_ARCHIVED_STORY-1"));
    }

    /**
     * Counts the entries of one unique work name, blocking on the future; any failure is rethrown
     * as an AssertionError so it surfaces as a test failure.
     */
    static int unique(String name) {
        try {
            return androidx.work.WorkManager.getInstance(App.Companion.getInstance()).getWorkInfosForUniqueWork(name).get().size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aNewTokenIsStored() throws Exception {
        AppContextUpdater.INSTANCE.updateAppContext();
        service.onNewToken("token-2");
        // Reads the private documents map of the FirebaseFirestore class on the test classpath, a
        // map of documents each holding field names to values, and passes if any document holds
        // the new token.
        Field documents = FirebaseFirestore.class.getDeclaredField("documents");
        documents.setAccessible(true);
        Map<String, Map<String, Object>> stored = (Map<String, Map<String, Object>>) documents.get(FirebaseFirestore.getInstance());
        assertTrue(stored.values().stream().anyMatch(d -> "token-2".equals(d.get("notificationToken"))));
    }
}
