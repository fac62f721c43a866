/*
 * Extends TabLayout so that setTabs replaces all tabs with one custom tab per list type. Each tab
 * inflates tab_insight_list_type and shows the type's text. Tabs are added in list order, which
 * must match the pager's page order.
 */
package fma.app.fragments.mediainsight.maincontainer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import fma.app.R
import fma.app.enums.MediaInsightListTypes

class MediaInsightContainerTabBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): TabLayout(context, attrs, defStyle) {

    private fun addTab(type: MediaInsightListTypes, index: Int) {
        val tab = LayoutInflater.from(context).inflate(R.layout.tab_insight_list_type, null)
        val tabTitle = tab.findViewById<TextView>(R.id.tv_tab)
        tabTitle.text = type.type
        val newTab = newTab()
        newTab.setCustomView(tab)
        addTab(newTab)

    }

    fun setTabs(types: List<MediaInsightListTypes>) {
        // Clearing first means that calling setTabs again rebuilds the tabs instead of appending
        // duplicates.
        removeAllTabs()
        types.forEach { type ->
            addTab(type, types.size)
        }
    }


}
