/*
 * A Toolbar that inflates a layout with a URL TextView and shows URLs in two colors, one for the
 * scheme and one for the rest. initViews runs in the constructor, so urlView is ready before
 * setUrl is called.
 */
package fma.app.customview

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import fma.app.R

class WebviewToolbar : Toolbar {

    private lateinit var urlView : TextView
    private lateinit var contentView : View

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews()
    }

    private fun highlightUrl(url: String) : Spanned{
        val tokens = url.split(Regex("//"), 2)
        // A URL without "//" is shown whole in one color. htmlEncode escapes each part, so
        // characters in the URL are not parsed as markup.
        var urlHighlighted = if (tokens.size < 2) "<font color=\"#454553\">${TextUtils.htmlEncode(url)}</font>" else
                "<font color=\"#3D9970\">${TextUtils.htmlEncode(tokens[0])}//</font>" +
                "<font color=\"#454553\">${TextUtils.htmlEncode(tokens[1])}</font>"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(urlHighlighted, Html.FROM_HTML_MODE_LEGACY)
        } else {
            return  Html.fromHtml(urlHighlighted)
        }
    }

    private fun initViews(){
        contentView = View.inflate(context, R.layout.toolbar_webview, this)
        urlView = contentView.findViewById(R.id.tv_url)
    }

    fun setUrl(url : String){
        urlView.text = highlightUrl(url)
    }
}
