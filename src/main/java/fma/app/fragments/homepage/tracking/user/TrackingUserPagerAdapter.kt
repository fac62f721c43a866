/*
 * Supplies the two pages of the tracking user pager, and both pages receive the same pk and
 * trackerPk. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page.
 */
package fma.app.fragments.homepage.tracking.user

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import fma.app.fragments.homepage.tracking.user.usercontent.TrackingUserActivitiesFragment
import fma.app.fragments.homepage.tracking.user.usercontent.UserChartsFragment

class TrackingUserPagerAdapter(fm: FragmentManager, private val pk: Long, private val trackerPk: Long) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // Position 0 gives activities, and any other position gives charts.
        return if (position == 0) {
            TrackingUserActivitiesFragment.newInstance(TrackingMainContentData(pk, trackerPk))
        } else {
            UserChartsFragment.newInstance(TrackingMainContentData(pk, trackerPk))
        }
    }

    override fun getCount(): Int {
        // Must match the two tabs added by setupTabs.
        return 2
    }
}
