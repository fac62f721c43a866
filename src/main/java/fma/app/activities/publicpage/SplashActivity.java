/*
 * Splash entry screen. It waits for the data repository to report ready, checks Google Play
 * services, then fetches and activates remote config with delayed retries before routing on. After
 * a fetch, routeAfterFetch copies client values and then checks, in order: version mismatch,
 * walkthrough, splash popup and login state. The last step opens the home page for a signed-in
 * user or the public page otherwise. The walkthrough and the Play services resolution come back
 * through onActivityResult under request codes 1106 and 2404. fetchAttempts and cacheExpiration
 * are shared between fetchRemoteConfig and its asynchronous callbacks.
 */
package fma.app.activities.publicpage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.falcon.App;
import fma.app.R;
import fma.app.activities.BaseActivity;
import fma.app.activities.homepage.HomePageActivity;
import fma.app.activities.walkthrough.WalkthroughActivity;
import fma.app.enums.PageDeepLinks;
import fma.app.firestore.documents.LogType;
import fma.app.firestore.sync.AppContextUpdater;
import fma.app.models.SplashPopup;
import fma.app.models.WalkthroughInfoContainer;
import fma.app.util.AppConfig;
import fma.app.util.ExternalLinkOpener;
import fma.app.util.GeneralUtil;
import fma.app.util.LogHelper;
import fma.app.util.MapUtils;
import fma.app.util.NetworkUtil;
import fma.app.util.UserUtils;
import fma.appdata.room.tables.appuser.AppUsers;

import java.util.Objects;

import kotlin.Unit;

import remote.client.ClientSettings;

/**
 * Entry activity: fetches the remote config and routes to the next screen.
 */
public class SplashActivity extends BaseActivity {

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread. Delayed fetch retries are posted here.
     */
    private Handler handler = new Handler();
    /**
     * Counts attempts in the current fetch cycle. It is reset to 0 only after the fifth failed
     * attempt, and both the cache choice and the retry limit read it.
     */
    private int     fetchAttempts = 0;

    /**
     * Passed to fetch as the cache expiration in seconds. 3600 accepts values cached within the
     * last hour, while 0 forces a network fetch. fetchRemoteConfig resets it to 3600 on every
     * call.
     */
    private long cacheExpiration = 3600;

    private void showVersionMismatchDialog(String message) {

        // A null or blank message, for example "  ", falls back to the default version_mismatch
        // string.
        if (message == null || "".equals(message.trim())) {
            message = getString(R.string.version_mismatch);
        }

        final String finalMessage = message;
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case Dialog.BUTTON_POSITIVE: {
                        finish();
                        break;
                    }
                }
            }
        };

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SplashActivity.this);

        dialogBuilder.setMessage(finalMessage);
        dialogBuilder.setPositiveButton(R.string.ok, listener);

        Dialog dialog = dialogBuilder.create();
        // The dialog can't be cancelled or touched away, so OK, which finishes the activity, is
        // the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    private void showConnectionErrorDialog() {

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case Dialog.BUTTON_POSITIVE: {
                        // Retry goes back through fetchRemoteConfig, which checks connectivity
                        // again and may show this dialog again.
                        fetchRemoteConfig();
                        break;
                    }
                    case Dialog.BUTTON_NEGATIVE: {
                        finish();
                        break;
                    }
                }
            }
        };

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SplashActivity.this);

        dialogBuilder.setMessage(R.string.connection_check);
        dialogBuilder.setPositiveButton(R.string.retry, listener);
        dialogBuilder.setNegativeButton(R.string.cancel, listener);

        Dialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // The dialog is shown only while the activity is not finishing, so none opens over a
        // screen that is closing.
        if (!isFinishing()) {
            dialog.show();
        }

    }

    private void routeAfterFetch() {
        // These values are copied before any branch, so they are set even when the version check
        // stops the flow. This step runs after a successful fetch and also after a non-blocking
        // failure, when the previously activated values are used.
        ClientSettings.setFirstValue(AppConfig.getFirstClientValue());
        ClientSettings.setThirdValue(AppConfig.getThirdClientValue());
        ClientSettings.setFourthValue(AppConfig.getFourthClientValue());
        ClientSettings.setSecondValue(AppConfig.getSecondClientValue());

        // Only the status "N" blocks. It is checked before the walkthrough and popup, so a blocked
        // build reaches neither.
        if (AppConfig.getVersionStatus().equals("N")) {
            // the version mismatch! just catch it before anything else
            hideProgressDefault();
            showVersionMismatchDialog(AppConfig.getVersionMismatchMessage());
            return;
        }

        WalkthroughInfoContainer walkthroughInfo = AppConfig.getWalkthroughInfo();
        if (walkthroughInfo != null && walkthroughInfo.showableAfterSplash()) {
            Intent intent = new Intent(SplashActivity.this, WalkthroughActivity.class);
            intent.setAction("SPLASH");
            // Request code 1106 brings control back to onActivityResult, which resumes at the
            // popup step, so neither the version check nor the walkthrough runs twice.
            startActivityForResult(intent, 1106);
            return;
        }

        showSplashPopupOrContinue();
    }

    private void showSplashPopupOrContinue() {
        final SplashPopup popup = AppConfig.getSplashPopup();
        // A popup is shown only when it exists and passes isConsistent. The spinner is hidden
        // first because the dialog waits for the user, and its buttons later route or finish.
        if (popup != null && popup.isConsistent()) {
            hideProgressDefault();
            showSplashPopup(popup);
            return;
        }

        routeByLoginState();
    }

    private void routeByLoginState() {
        // The login decision waits for requestTime (its result is unused) and the user check, then
        // moves to the UI thread because it starts activities. A current user id of 0 is treated
        // as no signed-in user and leads to the public page.
        GeneralUtil.requestTime(result ->
                UserUtils.runAfterCheckingUsers(() -> runOnUiThread(() -> {

                    if (App.Companion.getInstance().getDataRepository().getAppContextSpData().getCurrentUser() != 0) {
                        openHomeForUser();
                    } else {
                        openPublicPage();
                    }
                }))
        );
    }

    /* package */ final void fetchRemoteConfig() {

        // Connectivity is checked before fetchAttempts is incremented, so offline tries don't use
        // up the five attempts. The dialog lets the user retry.
        if (!NetworkUtil.isConnected()) {
            hideProgressDefault();
            showConnectionErrorDialog();
            return;
        }

        fetchAttempts++;
        cacheExpiration = 3600;

        // Example: when the stored code is 105, attempts 1 and 2 use 3600, and from attempt 3 on
        // the expiration is 0 while showErrorIfFailed stays false. When the stored code differs
        // after an update, every attempt uses 0 and showErrorIfFailed is true.
        boolean showErrorIfFailed = false;

        // 105 is this build's version code: fetch fresh values after an update,
        // or once the first two cached attempts are used up
        if (GeneralUtil.getLastFetchedVersionCode() != 105 || fetchAttempts > 2) {
            // a failed fetch only blocks the user after an update
            showErrorIfFailed = GeneralUtil.getLastFetchedVersionCode() != 105;
            cacheExpiration = 0;
        }

        // bind vars for inner classes
        final boolean finalShowErrorIfFailed = showErrorIfFailed;

        // activate runs whether or not the fetch succeeded, and the inner listener judges both
        // tasks together.
        App.Companion.getInstance().mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(task_fetch -> {
            // The listener outlives the activity's stop; a closed splash routes nowhere.
            if (isFinishing() || isDestroyed()) return;

            App.Companion.getInstance().mFirebaseRemoteConfig.activate().addOnCompleteListener(task_activateFetched -> {

                // Trace: failures on attempts 1 to 4 each queue a retry. On the fifth failure the
                // counter resets to 0, so a later retry from the error dialog starts a fresh cycle
                // of five.
                if (!task_fetch.isSuccessful() || !task_activateFetched.isSuccessful()) {

                    // if failure, retry after 2.5 seconds
                    if (fetchAttempts < 5) {
                        // Clearing pending callbacks first keeps at most one retry queued on the
                        // handler.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new SplashRetryRunnable(this), 2500);
                    } else {
                        fetchAttempts = 0;

                        if (finalShowErrorIfFailed) {
                            showRefetchError();
                        } else {
                            // In the non-blocking case the failure is logged as non-fatal and
                            // routing continues with whatever config was activated before.
                            LogHelper.createLog(LogType.REMOTE_FETCH_ERROR_NONFATAL, null, "fetch_error", MapUtils.mapOf("versionCode", 105, "versionName", "1.0.5"));
                            routeAfterFetch();
                        }
                    }

                    return;
                }

                // Storing 105 lets later launches of this build take the cached 3600 path for
                // their first two attempts.
                GeneralUtil.setLastFetchedVersionCode(105);
                routeAfterFetch();

            });
        });
    }

    private void refreshUserAndOpenHome(AppUsers user) {

        showProgressDefault();
        // Requests the user's feed by pk and signature guid. The success and error callbacks do
        // the same thing, so the request only delays opening the home page.
        App.Companion.getInstance().getFalconApiController().forUser(user.getPk())
                .userFeed(user.getSignatureData().getGuid(), null, null,
                        data -> {
                            hideProgressDefault();
                            Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
                            // The deep-link extra is copied from the splash's own launch intent so
                            // the home page can act on it. Each callback returns Unit.INSTANCE
                            // because it is a Kotlin function type.
                            intent.putExtra(PageDeepLinks.Companion.getIntentExtraName(), getIntent().getStringExtra(PageDeepLinks.Companion.getIntentExtraName()));
                            startActivity(intent);
                            finish();
                            return Unit.INSTANCE;
                        }, errors -> {
                            hideProgressDefault();
                            Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
                            intent.putExtra(PageDeepLinks.Companion.getIntentExtraName(), getIntent().getStringExtra(PageDeepLinks.Companion.getIntentExtraName()));
                            startActivity(intent);
                            finish();
                            return Unit.INSTANCE;
                        }

                );


    }

    private void openHomeForUser() {
        // requireNonNull throws if the live data holds no user yet. This method is reached only
        // after a nonzero current user id.
        AppUsers user = Objects.requireNonNull(App.Companion.getInstance().getDataRepository().getCurrentUserLive().getValue());
        refreshUserAndOpenHome(user);
    }

    private void openPublicPage() {
        startActivity(new Intent(getApplicationContext(), PublicPageActivity.class));
        // Finishing after the start keeps the splash out of the back stack.
        finish();
    }

    private void showRefetchError() {
        // The blocking path logs REMOTE_FETCH_ERROR, while the non-blocking path logs
        // REMOTE_FETCH_ERROR_NONFATAL. Retry begins a new five-attempt cycle because fetchAttempts
        // was already reset.
        LogHelper.createLog(LogType.REMOTE_FETCH_ERROR, null, "fetch_error", MapUtils.mapOf("versionCode", 105, "versionName", "1.0.5"));

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case Dialog.BUTTON_POSITIVE: {
                        fetchRemoteConfig();
                        break;
                    }
                    case Dialog.BUTTON_NEGATIVE: {
                        finish();
                        break;
                    }
                }
            }
        };

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SplashActivity.this);

        dialogBuilder.setMessage(R.string.refetch_configs);
        dialogBuilder.setPositiveButton(R.string.retry, listener);
        dialogBuilder.setNegativeButton(R.string.cancel, listener);

        Dialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        if (!isFinishing()) {
            dialog.show();
        }
    }


    private void showSplashPopup(final SplashPopup popup) {

        // A negative button is added only for a non-blank label, so without one only the positive
        // branch can run.
        boolean hasNegativeButton = popup.negativeButton != null && !"".equals(popup.negativeButton.trim());

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case Dialog.BUTTON_POSITIVE: {

                        // Positive: ONE_TIME and INFORMATION continue routing, APP_CLOSED closes,
                        // and FORCE_UPDATE opens this app's store page and closes. PLAY_STORE,
                        // OPEN_URL and OPTIONAL_UPDATE open a page and then re-show the popup,
                        // because a button click dismisses an AlertDialog.
                        if (popup.type.equals("ONE_TIME")) {
                            routeByLoginState();
                        } else if (popup.type.equals("PLAY_STORE")) {
                            ExternalLinkOpener.openPlayStore(SplashActivity.this, popup.playStorePackage);
                            showSplashPopup(popup);
                        } else if (popup.type.equals("OPEN_URL")) {
                            ExternalLinkOpener.openUrl(SplashActivity.this, popup.url);
                            showSplashPopup(popup);
                        } else if (popup.type.equals("APP_CLOSED")) {
                            finish();
                        } else if (popup.type.equals("FORCE_UPDATE")) {
                            ExternalLinkOpener.openPlayStore(SplashActivity.this, App.Companion.getInstance().getPackageName());
                            finish();
                        } else if (popup.type.equals("OPTIONAL_UPDATE")) {
                            ExternalLinkOpener.openPlayStore(SplashActivity.this, App.Companion.getInstance().getPackageName());
                            showSplashPopup(popup);
                        } else if (popup.type.equals("INFORMATION")) {
                            routeByLoginState();
                        }

                        break;
                    }

                    case Dialog.BUTTON_NEGATIVE: {
                        if (popup.type.equals("ONE_TIME")) {
                            finish();
                        } else if (popup.type.equals("PLAY_STORE")) {
                            // equals is called on the constant, so a null negativeAction is
                            // handled without error and, like any unknown value, continues
                            // routing.
                            if ("NEGATIVE_CLOSE".equals(popup.negativeAction)) {
                                finish();
                            } else if ("NEGATIVE_CONTINUE".equals(popup.negativeAction)) {
                                routeByLoginState();
                            } else {
                                // we don't know what to do here, so lets continue
                                routeByLoginState();
                            }
                        } else if (popup.type.equals("OPEN_URL")) {
                            if ("NEGATIVE_CLOSE".equals(popup.negativeAction)) {
                                finish();
                            } else if ("NEGATIVE_CONTINUE".equals(popup.negativeAction)) {
                                routeByLoginState();
                            } else {
                                // we don't know what to do here, so lets continue
                                routeByLoginState();
                            }
                        } else if (popup.type.equals("APP_CLOSED")) {
                            finish();
                        } else if (popup.type.equals("FORCE_UPDATE")) {
                            finish();
                        } else if (popup.type.equals("OPTIONAL_UPDATE")) {
                            // continue
                            routeByLoginState();
                        } else if (popup.type.equals("INFORMATION")) {
                            routeByLoginState();
                        }
                    }
                }
            }
        };

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SplashActivity.this);

        if (hasNegativeButton) {
            dialogBuilder.setMessage(popup.message);
            dialogBuilder.setPositiveButton(popup.positiveButton, listener);
            dialogBuilder.setNegativeButton(popup.negativeButton, listener);
        } else {
            dialogBuilder.setMessage(popup.message);
            dialogBuilder.setPositiveButton(popup.positiveButton, listener);
        }

        Dialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        // The popup can't be cancelled, so the user must choose a button to leave it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Returns true only when the availability result is SUCCESS. Request code 2404, given to the
     * error dialog, matches the case in onActivityResult.
     */
    public boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);

        if (result != ConnectionResult.SUCCESS) {
            // Both branches return false, so onCreate skips the fetch. A resolved error restarts
            // it from onActivityResult. Cancelling the shown dialog finishes the activity.
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, 2404, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                }).show();
            } else {
                return false;
            }

            return false;
        }

        return true;
    }

    /**
     * Handles the response after the walkthrough started from the splash screen, or the Play
     * Services resolution, is dismissed.
     *
     * @param requestCode the request code channeling the call to distinguish the source
     * @param resultCode the result of the activity that returned this result
     * @param data the returned intent
     */
    @Override
    @SuppressWarnings("incomplete-switch") // Other request codes are ignored
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not read. For 1106 the flow continues however the walkthrough ended, and
        // for 2404 availability is checked again, which shows the dialog again if it still fails.
        switch (requestCode) {
            case 1106: {
                showSplashPopupOrContinue();
                break;
            }
            case 2404: {
                if (checkPlayServices()) {
                    fetchRemoteConfig();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //region Lay the content out behind a transparent status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // setStatusBarColor exists from API 21 on, so older devices keep their default status bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        //endregion

        App.Companion.getInstance().getDataRepository().getReadyState().observe(this, ready -> {

            if (ready != null && ready) {
                showProgressDefault();

                AppContextUpdater.updateAppContext();

                if (checkPlayServices()) {
                    showProgressDefault();
                    fetchRemoteConfig();

                }

            } else {
                showProgressDefault();
            }
        });

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Only delegates to the base activity.
        super.onPostCreate(savedInstanceState);
    }

}
