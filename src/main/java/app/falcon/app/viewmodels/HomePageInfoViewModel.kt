/*
 * Reads the home page overlay settings once at construction and turns them into a styled message
 * and a link target. It then publishes whether the overlay should show through overlayVisible.
 * When the settings are present and consistent, the init block marks the overlay's key as shown
 * and makes it visible; otherwise it stays hidden. The UI then calls dismiss to hide it, or
 * openUrl and openHomePage to act on it.
 */
package app.falcon.app.viewmodels

import android.content.Intent
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.SpannedString
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.falcon.App
import fma.app.activities.BaseActivity
import fma.app.activities.homepage.HomePageActivity
import fma.app.models.HomePageInfoOverLay
import fma.app.util.AppConfig
import fma.app.util.ExternalLinkOpener
import fma.app.util.GeneralUtil

/**
 * ViewModel for the home page info overlay.
 * The overlay is only shown if the [HomePageInfoOverLay] is consistent
 * and has not been dismissed.
 */
class HomePageInfoViewModel: ViewModel() {

    private val homePageInfo = AppConfig.getHomePageInfoOverlay()
    private var dismissed = false
    private val url: String?
    val overlayVisible = MutableLiveData<Boolean>()
    val message: Spanned?

    init {
        message = buildMessage()
        url = buildUrl()

        // dismissed is still false while init runs, so visibility depends only on the message; a
        // null message also covers missing settings, which lets the later non-null assertion hold.
        if(message == null || dismissed) {
            overlayVisible.value = false
        } else {
            GeneralUtil.markShown(homePageInfo!!.key)
            overlayVisible.value = true
        }
    }

    private fun buildMessage(): Spanned? {
        if(dismissed || homePageInfo == null || !homePageInfo.isConsistent()) return null

        // When the html flag is true the message is parsed as markup; otherwise its text is kept
        // as it is, with no styling.
        return if(homePageInfo.html!!) {
            //if this message contains html, format it accordingly
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(homePageInfo.message,Html.FROM_HTML_MODE_COMPACT)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(homePageInfo.message)
            }
        } else {
            SpannedString(homePageInfo.message)
        }
    }

    private fun buildUrl(): String? {
        return if(homePageInfo == null || !homePageInfo.isConsistent()) null
        else homePageInfo.url
    }

    /**
     * Marks this message as dismissed and hides the overlay.
     */
    fun dismiss() {
        // The message was already built in init, so setting this flag later only records the state
        // and does not rebuild or clear the message.
        dismissed = true
        overlayVisible.value = false
    }

    fun openUrl(activity: BaseActivity) {
        // url is null when the settings were missing or inconsistent, so in that case nothing
        // opens.
        if(url == null) return

        ExternalLinkOpener.openUrl(activity, url)
    }

    fun openHomePage(activity: BaseActivity) {
        val homePageActivity = Intent(App.instance, HomePageActivity::class.java)
        // The two flags start a new task and clear the existing one, so the home page becomes the
        // only activity in the back stack.
        homePageActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(homePageActivity)
    }
}
