/*
 * A TabLayout whose tabs each inflate the tab_stats_ordering layout, with the insight type's type
 * text in its tv_tab label. setTabs removes all tabs before adding one per list entry in order, so
 * a repeated call replaces the tabs instead of appending to them.
 */
package fma.app.activities.mediadetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import fma.app.R
import fma.app.enums.MediaInsightTypes
import com.google.android.material.tabs.TabLayout

class MediaInsightTabBarLayout : TabLayout {

    @JvmOverloads
    constructor (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    private fun addTab(types: MediaInsightTypes) {
        val tabView = LayoutInflater.from(context).inflate(R.layout.tab_stats_ordering, null)
        tabView.findViewById<TextView>(R.id.tv_tab).text = types.type
        val tab = newTab()
        tab.setCustomView(tabView)
        addTab(tab)
    }

    fun setTabs(list: List<MediaInsightTypes>) {
        removeAllTabs()
        list.forEach { this.addTab(it) }
    }
}
