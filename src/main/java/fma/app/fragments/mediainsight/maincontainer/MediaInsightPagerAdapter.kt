/*
 * Supplies the pages of the insight pager, one per list type. Every page gets the same user pk and
 * insight type, while its list type comes from its own position. Because the adapter extends the
 * state pager adapter, pages can be destroyed with their state saved and rebuilt later.
 */
package fma.app.fragments.mediainsight.maincontainer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import fma.app.enums.MediaInsightListTypes
import fma.app.enums.MediaInsightTypes
import fma.app.fragments.mediainsight.userlist.MediaInsightUserListData
import fma.app.fragments.mediainsight.userlist.MediaInsightUserListFragment

class MediaInsightPagerAdapter(fm: FragmentManager, private val tabTypes: List<MediaInsightListTypes>, private val insightType: MediaInsightTypes, private val userPk: Long) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = tabTypes.size

    /**
     * A new fragment is built each time the pager asks for a page.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
     */
    override fun getItem(position: Int): Fragment {
        return MediaInsightUserListFragment.newInstance(MediaInsightUserListData(userPk, insightType, tabTypes[position]))
    }
}
