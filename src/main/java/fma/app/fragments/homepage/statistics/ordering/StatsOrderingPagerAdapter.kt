package fma.app.fragments.homepage.statistics.ordering

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.s
import fma.app.enums.StatsOrdering
import fma.app.enums.StatsType

class StatsOrderingPagerAdapter(fm:FragmentManager,
                        private val orderings:List<StatsOrdering>,
                        private val type:StatsType,
                        private val pk:Long) : s(fm,1){

    override fun c(): Int {
        return orderings.size
    }

    /**
     * One page per ordering. Each page shares the same type and pk, and isDetailPage is left
     * false.
     */
    override fun p(position: Int): Fragment {
        return StatsOrderingFragment.newInstance(StatsOrderingData(orderings[position],type,pk))
    }
}
