/*
 * Builds the tracker pager's pages: one content page per tracked user pk, followed by an add-user
 * page while the list is below the configured maximum.
 */
package fma.app.fragments.homepage.tracking.main

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import fma.app.fragments.homepage.tracking.TrackingAddUserFragment
import fma.app.fragments.homepage.tracking.user.TrackingUserContentFragment
import fma.app.util.FirebaseConfigParam

class TrackerPagerAdapter (
    fm: FragmentManager,
    val trackerPks: List<Long>,
    private val pk: Long
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * For example, with a maximum of 5, three pks give 4 pages with the add page last, while five
     * pks give 5 pages and no add page.
     */
    override fun getCount() =
        if (trackerPks.size < FirebaseConfigParam.TrackMaxUserCountParam.value.toInt())
            trackerPks.size + 1 else FirebaseConfigParam.TrackMaxUserCountParam.value.toInt()

    override fun getItem(position: Int) =
        if (position < trackerPks.size) {
            TrackingUserContentFragment.newInstance(TrackingContentData(pk, trackerPks[position]))
        } else {
            TrackingAddUserFragment.newInstance(TrackingSearchData(pk))
        }
}
