/*
 * Tab strip for the statistics screen that shows one custom tab per StatsType, built from
 * tab_stats_main and filled with the type's text and drawable. setStatsTypes clears the strip and
 * rebuilds it in list order, so tab i matches element i and, when the pager is built from the same
 * list, page i.
 */
package fma.app.fragments.homepage.statistics.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import fma.app.R
import fma.app.enums.StatsType
import com.google.android.material.tabs.TabLayout

class FalconStatisticsTabBarLayout @JvmOverloads constructor(context: Context,
                                   attrs: AttributeSet? = null,
                                   defStyleAttr: Int = 0
) : TabLayout(context,attrs,defStyleAttr) {

    private fun addStatsTab(type:StatsType) {
        val tabView= LayoutInflater.from(context).inflate(R.layout.tab_stats_main,null)
        val tvTab=tabView.findViewById<TextView>(R.id.tv_tab)
        val ivTab=tabView.findViewById<ImageView>(R.id.iv_tab)
        tvTab.text=type.text
        ivTab.setImageResource(type.drawableRes)
        val tab=newTab().apply { customView=tabView }
        addTab(tab)
    }


    fun setStatsTypes(types:List<StatsType>) {
        // Clearing first means a second call replaces the tabs instead of appending a second set.
        removeAllTabs()
        types.forEach { addStatsTab(it) }
    }

}
