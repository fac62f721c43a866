package fma.app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import app.falcon.App
import fma.app.R
import fma.app.activities.settings.DonateUsActivity
import fma.app.activities.webview.WebViewActivity

/**
 * Opens the app's own pages (terms, privacy, FAQ) in WebViewActivity, and Play Store pages and
 * other links outside the app.
 */
object ExternalLinkOpener {

    fun openTerms(activity: Activity, @StringRes title: Int = R.string.terms) =
        openUrl(activity, title, activity.getString(R.string.terms_url))

    fun openPrivacyPolicy(activity: Activity, @StringRes title: Int = R.string.privacy) =
        openUrl(activity, title, activity.getString(R.string.privacy_url))

    fun openFaq(activity: Activity, @StringRes title: Int) = openUrl(activity, title, AppConfig.getFaqUrl())

    /** Shows url under the title in the app's web view; nothing happens without a url. */
    fun openUrl(activity: Activity, @StringRes title: Int, url: String?) {
        if (url.isNullOrBlank()) return
        activity.startActivity(
            Intent(activity, WebViewActivity::class.java)
                .putExtra("url", url)
                .putExtra("title", activity.getString(title))
        )
    }

    /** Hands url to whatever app views it, usually the browser. */
    @JvmStatic
    fun openUrl(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** The package's Play Store page, in the store app or else in the browser. */
    @JvmStatic
    fun openPlayStore(activity: Activity, packageName: String) {
        try {
            openUrl(activity, "market://details?id=$packageName")
        } catch (e: ActivityNotFoundException) {
            openUrl(activity, "https://play.google.com/store/apps/details?id=$packageName")
        }
    }

    fun openRate(activity: Activity) = openPlayStore(activity, activity.packageName)

    /** The Play Store page where the user manages or cancels this app's subscriptions. */
    fun openManageSubs(activity: Activity) =
        openUrl(activity, "https://play.google.com/store/account/subscriptions?package=${activity.packageName}")

    fun openDonate(activity: Activity) = activity.startActivity(Intent(activity, DonateUsActivity::class.java))

    /** An e-mail to the app's contact address, for the caller to start through a chooser. */
    fun contactEmailIntent(): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(App.instance.getString(R.string.contact_email)))
            .putExtra(Intent.EXTRA_SUBJECT, App.instance.getString(R.string.app_name))
}
