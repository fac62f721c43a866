/*
 * Shows the app's entry screen, which has a login button and a line of terms and privacy text. The
 * button opens FalconLoginWebViewActivity for a result, and onActivityResult moves on to
 * HomePageActivity only when that screen reports a successful login. applyTermsSpans turns markup
 * in a string resource into plain text plus a list of SpannableStringData entries, then makes the
 * clickable ones open the terms or the privacy policy.
 */
package fma.app.activities.publicpage

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.Button
import android.widget.TextView
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.falconwebview.FalconLoginWebViewActivity
import fma.app.activities.homepage.HomePageActivity
import fma.app.util.ColorClickableSpan
import fma.app.util.ExternalLinkOpener
import fma.app.util.GeneralUtil
import fma.app.util.SpanLinkMovementMethod
import fma.app.util.SpanParser
import fma.app.util.SpannableStringData
import fma.app.util.SpannableStringType
import androidx.core.content.ContextCompat

class PublicPageActivity : BaseActivity() {
    private lateinit var loginButton: Button
    private lateinit var tvTerms: TextView

    private fun applyTermsSpans() {
        // The resource string still holds the span markup; it is stripped out step by step below.
        var text = getString(R.string.app_tems_privacy)

        val spans = mutableListOf<SpannableStringData>()

        // For each span type, parseSpan is called until it returns null; each hit yields the
        // remaining text (first) and the span's data (second). The text is swapped each time so
        // the same markup is never matched twice.
        SpannableStringType.values().forEach { type ->
            var span = SpanParser.parseSpan(text, type)
            while (span != null) {
                spans.add(span.second)
                text = span.first
                span = SpanParser.parseSpan(text, type)
            }
        }

        // Spans are built on the final stripped text, so the stored start and end indices are
        // applied to it.
        val ss = SpannableString(text)
        spans.forEach { s ->
            when (s.type) {
                // Only CLICKABLE entries get a span; entries of any other type are ignored.
                SpannableStringType.CLICKABLE -> ss.setSpan(object : ColorClickableSpan(
                    ContextCompat.getColor(this, R.color.gray),
                    ContextCompat.getColor(this, R.color.grayish),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, R.color.color_black_transparent),
                    true
                ) {
                    override fun onClick(widget: View) {
                        // spanId picks the link: 1 opens the terms, 2 opens the privacy policy,
                        // and any other id does nothing when tapped.
                        if (s.spanId == 1){
                            ExternalLinkOpener.openTerms(this@PublicPageActivity)
                        }
                        else if (s.spanId == 2){
                            ExternalLinkOpener.openPrivacyPolicy(this@PublicPageActivity)
                        }



                    }
                }, s.startIndex, s.endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                else -> {}
            }
        }

        // A TextView needs a link-aware movement method to deliver taps to its clickable spans.
        tvTerms.movementMethod = SpanLinkMovementMethod()
        tvTerms.text = ss
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A null result, another request code or a missing or false "loginsuccess" extra leaves
        // the user on this screen.
        if (null != data) {
            if (requestCode == FalconLoginWebViewActivity.REQUEST_CODE_LOGIN) {
                if (data.getBooleanExtra("loginsuccess", false)) {
                    val homePageIntent = Intent(applicationContext, HomePageActivity::class.java)
                    startActivity(homePageIntent)
                    // Finishing removes this screen from the back stack, so Back from the home
                    // page does not return to login.
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_public_page)

        val decorView = window.decorView
        // These flags let the layout draw behind the status bar.
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        // statusBarColor exists only from Lollipop onward, so older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.statusBarColor = Color.TRANSPARENT
        }

        loginButton = findViewById(R.id.connect_falcon)
        tvTerms = findViewById(R.id.terms)

        loginButton.text = getString(R.string.connect_falcon, GeneralUtil.getFalconWord())

        loginButton.setOnClickListener {
            val webViewIntent = Intent(applicationContext, FalconLoginWebViewActivity::class.java)
            // The request code is what lets onActivityResult recognise the login web view's reply.
            startActivityForResult(webViewIntent, FalconLoginWebViewActivity.REQUEST_CODE_LOGIN)
        }

        applyTermsSpans()
    }
}
