package fma.app.util

import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import app.falcon.App
import fma.app.R

class ViewPagerTabListener(
    private val viewPager: ViewPager,
    private val smoothScroll: Boolean = true,
    @param:ColorRes private val selectedColorRes: Int = R.color.color_on_background
) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab) {
        // The tab's custom view must be a ViewGroup or this cast throws. Only its direct TextView
        // children are recolored.
        val textView = tab.customView as ViewGroup
        for (view in textView.children) {
            if (view is TextView) {
                view.setTextColor(ContextCompat.getColor(App.instance, R.color.color_secondary))
            }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Unlike reselect and unselect, select also moves the pager to the tab's position,
        // animated only when smoothScroll is true.
        viewPager.setCurrentItem(tab.position, smoothScroll)
        val textView = tab.customView as ViewGroup
        for (view in textView.children) {
            if (view is TextView) {
                view.setTextColor(ContextCompat.getColor(App.instance, R.color.color_secondary))
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        val textView = tab.customView as ViewGroup
        for (view in textView.children) {
            if (view is TextView) {
                // Only unselect uses selectedColorRes; reselect and select set color_secondary.
                view.setTextColor(ContextCompat.getColor(App.instance, selectedColorRes))
            }
        }
    }
}
