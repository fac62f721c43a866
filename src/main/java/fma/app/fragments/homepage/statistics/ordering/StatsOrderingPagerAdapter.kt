/*
 * Builds one StatsOrderingFragment per StatsOrdering in list order, each for the same StatsType
 * and pk with isDetailPage left false. Only the shown page is resumed, per
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
 */
package fma.app.fragments.homepage.statistics.ordering

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import fma.app.enums.StatsOrdering
import fma.app.enums.StatsType

class StatsOrderingPagerAdapter(fm:FragmentManager,
                        private val orderings:List<StatsOrdering>,
                        private val type:StatsType,
                        private val pk:Long) : FragmentStatePagerAdapter(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){

    override fun getCount(): Int {
        return orderings.size
    }

    override fun getItem(position: Int): Fragment {
        return StatsOrderingFragment.newInstance(StatsOrderingData(orderings[position],type,pk))
    }
}
