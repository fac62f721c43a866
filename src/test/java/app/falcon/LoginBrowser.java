package app.falcon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.WebView;
import fma.app.R;
import fma.app.activities.falconwebview.FalconLoginWebViewActivity;
import fma.app.activities.homepage.HomePageActivity;
import fma.app.activities.publicpage.PublicPageActivity;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The host's part of the login (Robolectric's WebView loads no pages): signs in at the page the login
 * activity's WebView was given, posting the form that page has, puts the cookies it sets into
 * CookieManager and hands the signed-in page's URL to the WebView's client as a finished page.
 */
public final class LoginBrowser {
    private static final Pattern FORM_ACTION = Pattern.compile("<form[^>]*action=\"([^\"]*)\"");
    private static final Pattern INPUT = Pattern.compile("<input([^>]*)>");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private LoginBrowser() { }

    /** The user's part around it: taps connect on the public page on top, signs in, and runs until home is on top. */
    public static void signInFromPublicPage(PhoneRun run, String username) throws IOException {
        run.untilTop(PublicPageActivity.class, 30000).findViewById(R.id.connect_falcon).performClick();
        if (!signIn(run.untilTop(FalconLoginWebViewActivity.class, 30000), username, username + "-pass")) {
            throw new AssertionError("the login page refused " + username);
        }
        run.untilTop(HomePageActivity.class, 30000);
    }

    /** Signs in on the login activity's page; false when the page refused the account. */
    public static boolean signIn(Activity loginActivity, String username, String password) throws IOException {
        WebView webView = loginActivity.findViewById(R.id.web_view);
        HttpUrl page = HttpUrl.get(shadowOf(webView).getLastLoadedUrl());
        OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
        String html;
        try (Response response = http.newCall(new Request.Builder().url(page).build()).execute()) {
            html = response.body().string();
        }
        Matcher action = FORM_ACTION.matcher(html);
        if (!action.find()) throw new IOException("no form on " + page);
        FormBody.Builder form = new FormBody.Builder();
        Matcher input = INPUT.matcher(html);
        while (input.find()) {
            Matcher name = NAME.matcher(input.group(1));
            if (name.find()) form.add(name.group(1), input.group(1).contains("type=\"password\"") ? password : username);
        }
        HttpUrl post = page.resolve(action.group(1));
        try (Response response = http.newCall(new Request.Builder().url(post).post(form.build()).build()).execute()) {
            String location = response.header("Location");
            if (!response.isRedirect() || location == null) return false;
            for (String cookie : response.headers("Set-Cookie")) {
                CookieManager.getInstance().setCookie(post.toString(), cookie);
            }
            String signedIn = post.resolve(location).toString();
            shadowOf(webView).getWebViewClient().onPageFinished(webView, signedIn);
            return true;
        }
    }
}
