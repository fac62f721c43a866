package fma.app.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import fma.accounts.UserSession;
import fma.app.activities.homepage.HomePageActivity;
import fma.appdata.room.AppDatabase;
import fma.appdata.room.tables.BaseFalconUserData;
import fma.appdata.room.tables.appuser.AppUsers;
import fma.appdata.room.tables.appuser.FollowListsAU;
import fma.appdata.room.models.PopularityDataRM;
import fma.appdata.room.models.SignatureDataRM;
import app.falcon.App;
import app.network.ApiClientManager;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import replacement.ApiServer;

/** Rows for the list screens, written through the app's DAOs, and waiting on what the screens show. */
public final class Screens {
    private Screens() { }

    public static AppDatabase db() {
        return App.Companion.getInstance().getDatabase();
    }

    /** Runs one suspending DAO call to its end. */
    public static <T> T run(Function1<Continuation<? super T>, Object> call) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> call.invoke(c));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until the condition holds (background work meanwhile), or fails after 10 s. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** The account pk is stored and selected, as after its sign-in, on empty tables. */
    public static void signedIn(long pk, String username) {
        // The database too is one for the whole run: each test starts from empty tables.
        try {
            java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> db().clearAllTables()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        UserSession.INSTANCE.getAppContextSpData().setCurrentUser(pk);
        AppUsers user = account(pk, username);
        // UserSession is one object for the whole run while each test gets a new App and database, so
        // it is handed the user as its own observer of the accounts would.
        UserSession.INSTANCE.getCurrentUserLive().setValue(user);
    }

    /** The account's row stored, as its sign-in stores it. */
    public static AppUsers account(long pk, String username) {
        AppUsers user = new AppUsers(pk, username, username, 12L, 7L, null, 3L, false, false, null, null, null,
                System.currentTimeMillis(), System.currentTimeMillis(), new SignatureDataRM(username, "", null, "guid-" + pk, null, null), new PopularityDataRM());
        run(c -> db().appUserDao().insertUsers(new AppUsers[] {user}, c));
        return user;
    }

    public static void users(Object... pkAndNames) {
        List<BaseFalconUserData> users = new ArrayList<>();
        for (int i = 0; i < pkAndNames.length; i += 2) {
            String name = (String) pkAndNames[i + 1];
            users.add(new BaseFalconUserData((Long) pkAndNames[i], name, name + " full", "", 0L, 0L));
        }
        run(c -> db().baseFalconUserDao().insertUsers(users, c));
    }

    /** fUserPk's place in pk's lists: follower, following (1 = in the list). */
    public static void follow(long pk, long fUserPk, int follower, int following) {
        long now = System.currentTimeMillis();
        FollowListsAU row = new FollowListsAU(pk, fUserPk, follower, following, follower == 1 ? 0 : -1,
                following == 1 ? 0 : -1, 0, now, now, null);
        run(c -> db().followListsAUDao().insertFollowList(new FollowListsAU[] {row}, c));
    }

    /** Every row a paged query gives, read off the main thread as the pager does. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> rows(androidx.paging.DataSource.Factory<Integer, T> factory) {
        try {
            return java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                    ((androidx.room.paging.LimitOffsetDataSource<T>) factory.create()).loadRange(0, 100)).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the replacement API server, points the app at it and signs the account in there (its cookies stored). */
    public static ApiServer server(long pk, String username, String password) {
        try {
            ApiServer server = new ApiServer(Paths.get(ApiServer.DEFAULT_DATA), 0);
            server.start();
            ApiClientManager.INSTANCE.setBaseUrl(server.baseUrl());
            OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
            HttpUrl url = HttpUrl.get(server.loginUrl());
            Request request = new Request.Builder().url(url)
                    .post(new FormBody.Builder().add("username", username).add("password", password).build()).build();
            try (Response response = http.newCall(request).execute()) {
                ApiClientManager.INSTANCE.getCookiePreferences(pk).saveAll(Cookie.parseAll(url, response.headers()));
            }
            return server;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Each test's replacement API server (Screens.server), with the account signed in there and in the app. */
    public static final class SignedIn extends org.junit.rules.ExternalResource {
        private final long pk;
        private final String username;
        public ApiServer server;

        public SignedIn(long pk, String username) {
            this.pk = pk;
            this.username = username;
        }

        @Override
        protected void before() {
            server = server(pk, username, username + "-pass");
            signedIn(pk, username);
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** The names of the images saved in the media store. */
    public static List<String> savedImages(android.content.Context context) {
        List<String> out = new ArrayList<>();
        try (android.database.Cursor c = context.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{android.provider.MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }

    /** The views of this type (and id, unless 0) under root, in layout order. */
    public static <T extends View> List<T> find(View root, Class<T> type, int id) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root) && (id == 0 || root.getId() == id)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(find(g.getChildAt(i), type, id));
        }
        return out;
    }

    /** The view of home's tab of this fragment type; null until home has it. */
    public static View tab(HomePageActivity home, Class<?> type) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView();
        return null;
    }

    /** The texts of the views with this id under root, in layout order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
        }
    }
}
