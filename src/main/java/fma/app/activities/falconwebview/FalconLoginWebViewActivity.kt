package fma.app.activities.falconwebview

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import app.falcon.App
import app.falcon.callUserInfoUpdateRoom
import app.network.ApiClientManager
import fma.app.R
import fma.app.activities.BaseActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Signs an account in on the login page (the setting login_page_url). When the signed-in page
 * opens, the page's session cookies go into that account's cookie store, the account is stored
 * with its user info from the API (and is no longer logged out), and the caller gets RESULT_OK with
 * "loginsuccess" and "pk".
 */
class FalconLoginWebViewActivity : BaseActivity() {

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_falcon_login_web_view)
        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = LoginWebViewClient()
        webView.loadUrl(ApiClientManager.loginPageUrl)
    }

    private inner class LoginWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // The signed-in page is /accounts/welcome/?pk=<the account's pk>.
            val uri = Uri.parse(url)
            val pk = uri.getQueryParameter("pk")?.toLongOrNull()
            if (uri.path == SIGNED_IN_PATH && pk != null) {
                onSignedIn(pk)
            }
        }
    }

    private fun onSignedIn(pk: Long) {
        showProgressDefault()
        takeSessionCookies(pk)
        lifecycleScope.launch {
            // Fetched with the account's own session and stored as its AppUsers row.
            val user = runCatching {
                ApiClientManager.forUser(pk).callUserInfoUpdateRoom(pk, true)
            }.onFailure { if (it is CancellationException) throw it }.getOrNull()
            hideProgressDefault()
            if (user != null) {
                // Signed in again: the re-login prompts (home's dialog, the warning icons) end.
                App.instance.database.logsRMDao().deleteLoggedOutLog(pk)
                setResult(RESULT_OK, Intent().putExtra("loginsuccess", true).putExtra("pk", pk))
                finish()
            } else {
                showBasicMessageDialog(R.string.login_failed)
                webView.loadUrl(ApiClientManager.loginPageUrl)
            }
        }
    }

    /**
     * The web view's cookies for the API's address become the account's cookies, so its API
     * requests carry the session that the login page set.
     */
    private fun takeSessionCookies(pk: Long) {
        val apiUrl = ApiClientManager.baseUrl.toHttpUrl()
        val cookieHeader = CookieManager.getInstance().getCookie(apiUrl.toString()) ?: return
        val cookies = cookieHeader.split(";").mapNotNull { Cookie.parse(apiUrl, it.trim() + "; Path=/") }
        ApiClientManager.getCookiePreferences(pk).saveAll(cookies)
    }

    companion object {
        const val REQUEST_CODE_1 = 1201
        const val REQUEST_CODE_LOGIN = 1202
        const val REQUEST_CODE_ADD_ACCOUNT = 1203
        const val REQUEST_CODE_RELOGIN = 1204
        const val REQUEST_CODE_SWITCH_RELOGIN = 1205
        const val RELOG_REQUEST = 1206
        private const val SIGNED_IN_PATH = "/accounts/welcome/"
    }
}
