/*
 * Supplies one page fragment per StatsType in list order, all for the same pk. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed and the rest stop at
 * started.
 */
package fma.app.fragments.homepage.statistics.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import fma.app.enums.StatsType
import fma.app.fragments.homepage.statistics.account.StatsAccountFragment
import fma.app.fragments.homepage.statistics.account.StatsContentFragment

class StatsPagerAdapter(fm:FragmentManager,
                        private val statsTypes:List<StatsType>,
                        private val pk:Long) : FragmentStatePagerAdapter(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){

    override fun getCount(): Int {
        return statsTypes.size
    }

    override fun getItem(position: Int): Fragment {
        // ACCOUNT gets its own fragment class and every other type shares StatsContentFragment;
        // for STORY, ACCOUNT, POST, position 1 is the account page.
        return if(statsTypes[position]==StatsType.ACCOUNT) {
            StatsAccountFragment.newInstance(StatsContentData(pk,statsTypes[position]))
        } else {
            StatsContentFragment
                    .newInstance(StatsContentData(pk, statsTypes[position]))
        }
    }
}
