/*
 * Runs UserFeedService against a new ApiServer started before each test and stopped after it.
 * ApiClientManager is set up each time with a callback that records login-required errors and with
 * the server's base url. A test signs an account in by posting the login form and saving the
 * redirect's cookies under its pk, then gets a service through forUser(pk). Each call goes through
 * await, which turns the success and error callbacks into one value and runs the main looper until
 * it arrives. The tests cover paging, a follow, a missing session and error classification.
 */
package app.network;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.net.api.ApiCallback;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import replacement.ApiServer;
import retro.falconapi.errors.FalconError;
import retro.falconapi.errors.FalconErrors;
import retro.falconapi.errors.NotAuthorizedError;
import retro.falconapi.errors.NotFoundError;
import retro.falconapi.errors.RequestFailureError;
import retro.falconapi.errors.RequestLimitError;
import retro.falconapi.errors.UnknownFalconError;
import retro.falconapi.models.output.Containers.UserInfoContainerFalconOutput;
import retro.falconapi.models.output.FalconFeed.FalconFollowUnfollowOutput;
import retro.falconapi.models.output.FalconFeed.FalconFriendshipStatusOutput;
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput;
import retro.falconapi.models.output.FollowersFalconOutput;

/** UserFeedService, as ApiClientManager hands it out, against the replacement server of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class UserFeedServiceTest {
    /**
     * Pks of users in the server's default data. The tests rely on their relations: BEN follows
     * ADA, KAI is private and not followed by ADA, and PIA has blocked ADA.
     */
    private static final long ADA = 1001, BEN = 1002, FINN = 1006, KAI = 1011, PIA = 1016;

    private ApiServer server;
    /**
     * Filled by the error callback with the id it reports for each login-required error; the
     * session test shows that this id is the account's pk. With room for ten, add throws once ten
     * reports are left unread.
     */
    private final BlockingQueue<Long> loginRequiredReports = new ArrayBlockingQueue<>(10);

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; baseUrl() then gives the address that was
        // bound.
        server = new ApiServer(Paths.get(ApiServer.DEFAULT_DATA), 0);
        server.start();
        // The callback passed here is where errors classified as login required are reported;
        // other answers are ignored.
        ApiClientManager.INSTANCE.initialize(RuntimeEnvironment::getApplication, new ApiCallback() {
            @Override public void onSuccess(Object result, long taskId, Request taskData) { }
            @Override public void onError(FalconError error, long taskId, Request taskData) {
                if (error.isLoginRequired()) loginRequiredReports.add(taskId);
            }
        });
        // This must follow start(): requests from every service handed out afterwards go to this
        // test's server.
        ApiClientManager.INSTANCE.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in at the replacement's login page and stores its cookies for the account, as the login screen does. */
    private void signIn(long pk, String username, String password) throws IOException {
        // Redirects are not followed, so the 302 itself, with its Set-Cookie headers, is the
        // response read here.
        OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
        HttpUrl url = HttpUrl.get(server.loginUrl());
        Request request = new Request.Builder().url(url)
                .post(new FormBody.Builder().add("username", username).add("password", password).build()).build();
        try (Response response = http.newCall(request).execute()) {
            assertEquals(302, response.code());
            // The cookies are stored under pk; forUser(pk) then sends them, and the session test
            // shows that without them a request is login required.
            ApiClientManager.INSTANCE.getCookiePreferences(pk).saveAll(Cookie.parseAll(url, response.headers()));
        }
    }

    /** Runs one call and waits for its answer: a body, or the error it was classified as. */
    private interface Call<T> {
        /**
         * Takes the two Kotlin callbacks that the service methods take as their last arguments.
         */
        void run(Function1<retrofit2.Response<T>, Unit> success, Function1<FalconError, Unit> onError);
    }

    private static <T> Object await(Call<T> call) throws InterruptedException {
        // Room for one answer: a call is expected to answer once, and a second add would throw.
        BlockingQueue<Object> answer = new ArrayBlockingQueue<>(1);
        // A success yields the response body and a failure yields the FalconError itself, so
        // callers cast the result to whichever they expect.
        call.run(response -> { answer.add(response.body()); return Unit.INSTANCE; },
                error -> { answer.add(error); return Unit.INSTANCE; });
        Object result = awaitOnMainLooper(answer);
        // A null result means nothing arrived in the ten seconds that awaitOnMainLooper waits.
        assertNotNull("no answer", result);
        return result;
    }

    /** Answers arrive on the main looper: runs it until one is there, for at most ten seconds. */
    private static <T> T awaitOnMainLooper(BlockingQueue<T> queue) throws InterruptedException {
        T result = null;
        // Each round idles the main looper so that posted callbacks run, then waits up to 50 ms:
        // 200 rounds × 50 ms gives the ten seconds. Null is returned if nothing came.
        for (int i = 0; i < 200 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            result = queue.poll(50, TimeUnit.MILLISECONDS);
        }
        return result;
    }

    @Test
    public void followersArePagedToTheLastPage() throws Exception {
        signIn(ADA, "ada", "ada-pass");
        UserFeedService service = ApiClientManager.INSTANCE.forUser(ADA);
        Set<Long> followers = new HashSet<>();
        List<String> maxIds = new ArrayList<>();
        // A null cursor asks for the first page.
        String maxId = null;
        do {
            // An effectively final copy for the lambda, since maxId changes on each round.
            String page = maxId;
            FollowersFalconOutput output = (FollowersFalconOutput) await(
                    (Call<FollowersFalconOutput>) (ok, err) -> service.followers("rank", page, null, ok, err));
            for (FalconUserShortOutput user : output.users) followers.add(user.pk);
            maxId = output.next_max_id;
            // Each page's cursor is recorded, including the final null, so three entries mean
            // three pages: two cursors and then the end.
            maxIds.add(maxId);
        } while (maxId != null);
        // A set, so that a user repeated across pages counts once: 12 distinct followers in all.
        assertEquals(12, followers.size());
        assertEquals(3, maxIds.size());
        assertTrue(followers.contains(BEN));
    }

    @Test
    public void aFollowIsConfirmedByTheFriendshipCheck() throws Exception {
        signIn(ADA, "ada", "ada-pass");
        UserFeedService service = ApiClientManager.INSTANCE.forUser(ADA);
        FalconFriendshipStatusOutput before = (FalconFriendshipStatusOutput) await(
                (Call<FalconFriendshipStatusOutput>) (ok, err) -> service.friendshipStatus(FINN, ok, err));
        // Boolean.TRUE.equals also passes when following is null.
        assertFalse(Boolean.TRUE.equals(before.following));

        // Only the absence of an error is checked here; the friendship check below confirms the
        // follow.
        Object followed = await((Call<FalconFollowUnfollowOutput>) (ok, err) -> service.follow(FINN, ok, err));
        assertFalse(followed instanceof FalconError);
        FalconFriendshipStatusOutput after = (FalconFriendshipStatusOutput) await(
                (Call<FalconFriendshipStatusOutput>) (ok, err) -> service.friendshipStatus(FINN, ok, err));
        assertEquals(Boolean.TRUE, after.following);
        // The server's own state is checked as well as what the API answered.
        assertTrue(server.isFollowing(ADA, FINN));
    }

    @Test
    public void aRequestWithoutASessionIsLoginRequiredAndReportedForItsAccount() throws Exception {
        // This test signs nothing in, so BEN's request goes out without a stored session.
        UserFeedService service = ApiClientManager.INSTANCE.forUser(BEN);
        Object answer = await((Call<FollowersFalconOutput>) (ok, err) -> service.followers("rank", null, null, ok, err));
        assertTrue(((FalconError) answer).isLoginRequired());
        // The report reaches the callback on the main looper too, so it is awaited the same way;
        // its value is BEN's pk.
        assertEquals(Long.valueOf(BEN), awaitOnMainLooper(loginRequiredReports));
    }

    @Test
    public void serverAnswersAreClassified() throws Exception {
        signIn(ADA, "ada", "ada-pass");
        UserFeedService ada = ApiClientManager.INSTANCE.forUser(ADA);
        // A private profile that the account doesn't follow.
        Object privateList = await((Call<FollowersFalconOutput>) (ok, err) -> ada.followers("rank", null, KAI, ok, err));
        assertTrue(privateList instanceof NotAuthorizedError);
        // A private list is refused without being classified as login required, so no report is
        // made for the account.
        assertFalse(((FalconError) privateList).isLoginRequired());
        // A user who blocked the account is not found for it, but found by the anonymous client.
        Object blocker = await((Call<UserInfoContainerFalconOutput>) (ok, err) -> ada.userInfo(PIA, ok, err));
        assertTrue(blocker instanceof NotFoundError);
        // Pk 0 gives the client without an account.
        UserFeedService anonymous = ApiClientManager.INSTANCE.forUser(0L);
        UserInfoContainerFalconOutput found = (UserInfoContainerFalconOutput) await(
                (Call<UserInfoContainerFalconOutput>) (ok, err) -> anonymous.userInfo(PIA, ok, err));
        assertEquals(PIA, found.getUser().pk);
        assertTrue(found.checkUserConsistent());
    }

    @Test
    public void otherFailuresAreClassified() {
        // Classification without a server: a 429 carrying a wait message is a request limit error.
        assertTrue(FalconErrors.fromResponse(429, "{\"message\":\"Please wait a few minutes\"}") instanceof RequestLimitError);
        // A 403 whose HTML body contains login_required is still an unknown error, not a
        // login-required one.
        FalconError forbidden = FalconErrors.fromResponse(403, "<html>login_required</html>");
        assertTrue(forbidden instanceof UnknownFalconError);
        assertFalse(forbidden.isLoginRequired());
        // An IOException counts as a failed request; the next line shows that another exception
        // type does not.
        FalconError offline = FalconErrors.fromThrowable(new IOException("connection refused"));
        assertTrue(offline instanceof RequestFailureError);
        assertFalse(FalconErrors.fromThrowable(new IllegalStateException()) instanceof RequestFailureError);
    }
}
