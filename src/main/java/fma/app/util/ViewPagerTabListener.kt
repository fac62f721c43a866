package fma.app.util

import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import f.e.a.d.d0.b.d_2
import f.e.a.d.d0.b.g_2
import app.falcon.App
import fma.app.R

class ViewPagerTabListener(
    private val viewPager: ViewPager,
    private val smoothScroll: Boolean = true,
    @param:ColorRes private val selectedColorRes: Int = R.color.color_on_background
) : d_2 {

    override fun a(tab: g_2) {
        // The tab's e() view must be a ViewGroup or this cast throws. Only its direct TextView
        // children are recolored.
        val textView = tab.e() as ViewGroup
        for (view in textView.children) {
            if (view is TextView) {
                view.setTextColor(ContextCompat.getColor(App.instance, R.color.color_secondary))
            }
        }
    }

    override fun b(tab: g_2) {
        // Unlike a and c, b also moves the pager to tab.g(), animated only when smoothScroll is
        // true.
        viewPager.setCurrentItem(tab.g(), smoothScroll)
        val textView = tab.e() as ViewGroup
        for (view in textView.children) {
            if (view is TextView) {
                view.setTextColor(ContextCompat.getColor(App.instance, R.color.color_secondary))
            }
        }
    }

    override fun c(tab: g_2) {
        val textView = tab.e() as ViewGroup
        for (view in textView.children) {
            if (view is TextView) {
                // Only c uses selectedColorRes; a and b reset to color_secondary.
                view.setTextColor(ContextCompat.getColor(App.instance, selectedColorRes))
            }
        }
    }
}
