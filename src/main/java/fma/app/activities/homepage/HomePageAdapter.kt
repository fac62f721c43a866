/*
 * Supplies the home pager's fragments by position, in the same order as the tabs built by
 * HomePageTabBarLayout. The page count comes from the caller.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps every page except the visible one below the resumed
 * state.
 */
package fma.app.activities.homepage

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import fma.app.fragments.homepage.DashboardFragment
import fma.app.fragments.homepage.FalconIncognitoFragment
import fma.app.fragments.homepage.statistics.main.StatsMainFragment
import fma.app.fragments.homepage.tracking.main.TrackingMainFragment
import fma.app.fragments.search.SearchFragment

internal class HomePageAdapter(fm: FragmentManager?, private var tabCount: Int) :
    FragmentStatePagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return tabCount
    }

    /**
     * A position outside 0 to 4 gets a plain empty Fragment.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            1 -> TrackingMainFragment()
            2 -> DashboardFragment()
            3 -> StatsMainFragment()
            4 -> FalconIncognitoFragment()
            0 -> SearchFragment()
            else -> Fragment()
        }
    }

}
