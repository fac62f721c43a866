/*
 * Tab strip with one text-only tab per StatsOrdering, inflated from tab_stats_ordering and
 * labelled with the ordering's type string. setOrderings clears and refills the strip, so tab i
 * matches list element i and repeated calls replace the tabs instead of appending.
 */
package fma.app.fragments.homepage.statistics.ordering

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import fma.app.R
import fma.app.enums.StatsOrdering
import com.google.android.material.tabs.TabLayout

class StatsOrderingTabBarLayout @JvmOverloads constructor(context: Context,
                                   attrs: AttributeSet? = null,
                                   defStyleAttr: Int = 0
) : TabLayout(context,attrs,defStyleAttr) {


    private fun addOrderingTab(ordering:StatsOrdering) {
        val tabView= LayoutInflater.from(context).inflate(R.layout.tab_stats_ordering,null)
        val tvTab=tabView.findViewById<TextView>(R.id.tv_tab)
        tvTab.text=ordering.type
        val tab=newTab().apply { customView=tabView }
        addTab(tab)
    }


    fun setOrderings(orderings:List<StatsOrdering>) {
        removeAllTabs()
        orderings.forEach { addOrderingTab(it) }
    }



}
