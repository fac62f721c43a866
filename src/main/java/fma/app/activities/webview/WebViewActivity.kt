/*
 * Shows a single web page whose address and title come from the "url" and "title" intent extras.
 * onCreate binds the layout. onPostCreate then configures the WebView, wipes cache, history and
 * cookies, and starts the load. The page stays hidden behind the default progress indicator until
 * PageWebViewClient's onPageFinished strips the header and footer elements and reveals it.
 */
package fma.app.activities.webview

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.enums.ToolbarMode

class WebViewActivity : BaseActivity() {

    private lateinit var webView: WebView
    private lateinit var url: String

    override fun getToolbarMode(): ToolbarMode
        = ToolbarMode.TITLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // Missing extras fall back to empty strings.
        url = intent.extras?.getString("url") ?: ""
        title = intent.extras?.getString("title") ?: ""
        webView = findViewById(R.id.web_view)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // After going back on the toolbar's home button, the item is still passed to super.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This runs after onCreate, so webView is already bound here.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        webView.webViewClient = PageWebViewClient()
        webView.webChromeClient = PlainWebChromeClient()
        webView.settings.javaScriptEnabled = true
        // Clearing before loadUrl means the page loads without cached data, history or cookies
        // from earlier sessions.
        webView.clearCache(true)
        webView.clearHistory()
        clearCookies()
        webView.loadUrl(url)

        // loadUrl returns before loading finishes, and onPageFinished runs later on the main
        // thread, so hiding the view here still happens before it is revealed.
        showProgressDefault()
        webView.visibility = View.GONE
    }

    private class PlainWebChromeClient : WebChromeClient()

    private inner class PageWebViewClient : WebViewClient() {
        /**
         * Returning true cancels every navigation started from within the page, so links inside
         * the page are never followed.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            // Each removal runs as its own script, so a page without a header still has its footer
            // removed.
            view.loadUrl("javascript:document.getElementById('header').parentElement.removeChild(document.getElementById('header'));")
            view.loadUrl("javascript:document.getElementById('footer').parentElement.removeChild(document.getElementById('footer'));")
            view.visibility = View.VISIBLE
            hideProgressDefault()
        }
    }

    @Suppress("deprecation")
    private fun clearCookies() {
        // API 22 and later clear cookies through CookieManager and flush to storage. Older
        // versions wrap the removal in CookieSyncManager syncing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            val cookieSyncMngr: CookieSyncManager = CookieSyncManager.createInstance(App.instance)
            cookieSyncMngr.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncMngr.stopSync()
            cookieSyncMngr.sync()
        }
    }
}
