/*
 * A TabLayout that builds the home screen's five tabs, each from the tab_home_page layout with an
 * icon and a text label. Tabs are linked to pager pages only by index.
 */
package fma.app.activities.homepage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import fma.app.R
import com.google.android.material.tabs.TabLayout

class HomePageTabBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TabLayout(context, attrs, defStyle) {

    /**
     * Inflates with no parent, so the tab gets its sizing from the TabLayout when set as the
     * custom view rather than from a parent at inflate time.
     */
    private fun addTab(icon: Int, label: Int) {
        val tabView = LayoutInflater.from(context).inflate(R.layout.tab_home_page, null)
        val image: ImageView = tabView.findViewById(R.id.iv_icon)
        val title: TextView = tabView.findViewById(R.id.tv_tab)
        title.setText(label)
        image.setImageResource(icon)
        val tab = newTab()
        tab.customView = tabView
        addTab(tab)
    }

    /**
     * Clears existing tabs first, so calling this again gives five tabs and not ten. The order
     * fixes the indices 0 (search) to 4 (stories), and these must match the positions in
     * HomePageAdapter.getItem.
     */
    fun addTabs() {
        removeAllTabs()
        addTab(
            R.drawable.tab_search,
            R.string.search
        )
        addTab(
            R.drawable.tab_track,
            R.string.tracker
        )
        addTab(
            R.drawable.tab_home,
            R.string.home
        )
        addTab(
            R.drawable.tab_stats,
            R.string.reports
        )
        addTab(
            R.drawable.tab_secret,
            R.string.stories
        )
    }
}
