/*
 * Supplies one MediaInsightContainerFragment per insight type, built from the media key and the
 * type at that index. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed,
 * while the other pages stay started.
 */
package fma.app.activities.mediadetail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import fma.app.enums.MediaInsightTypes
import fma.app.fragments.mediainsight.maincontainer.MediaInsightContainerData
import fma.app.fragments.mediainsight.maincontainer.MediaInsightContainerFragment

class MediaInsightPagerAdapter(fm: FragmentManager, private val types: List<MediaInsightTypes>, private val mediaPk: Long): FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return types.size;
    }

    override fun getItem(position: Int): Fragment {
        return MediaInsightContainerFragment.newInstance(MediaInsightContainerData(mediaPk, types[position]))
    }

}
