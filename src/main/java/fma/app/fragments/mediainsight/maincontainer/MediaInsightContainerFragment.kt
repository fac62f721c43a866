/*
 * Shows one user's insight lists (all, friends, non-followers, fans) as swipeable pages under a
 * matching tab bar. initViews parses MediaInsightContainerData from the JSON argument and binds
 * the pager and the tab layout. setupTabs runs last because it needs both views assigned. The same
 * type list feeds the tab bar and the pager adapter, so tab positions and page positions line up.
 * Page swipes update the tab bar through TabLayoutOnPageChangeListener, and tab taps move the
 * pager through ViewPagerTabListener.
 */
package fma.app.fragments.mediainsight.maincontainer

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import fma.app.R
import fma.app.enums.MediaInsightListTypes
import fma.app.fragments.BaseFragment
import fma.app.util.MediaUtils
import fma.app.util.ViewPagerTabListener
import fma.app.util.extensions.setFixedScroller

class MediaInsightContainerFragment : BaseFragment() {
    companion object {
        fun newInstance(data: MediaInsightContainerData): MediaInsightContainerFragment {
            val fragment = MediaInsightContainerFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", MediaUtils.gson.toJson(data))
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var viewPager: ViewPager

    private lateinit var tabLayout: MediaInsightContainerTabBarLayout
    private lateinit var pagerAdapter: MediaInsightPagerAdapter
    private lateinit var containerData: MediaInsightContainerData


    private lateinit var tabSelectedListener: ViewPagerTabListener

    /**
     * This order sets both the tab order and the page index of each list.
     */
    private fun getListTypes(): List<MediaInsightListTypes> {
        return listOf(
            MediaInsightListTypes.ALL,
            MediaInsightListTypes.FRIENDS,
            MediaInsightListTypes.NONFOLLOWERS,
            MediaInsightListTypes.FANS
        )
    }

    private fun setupTabs() {
        tabSelectedListener = ViewPagerTabListener(viewPager, false)

        val types = getListTypes()
        tabLayout.setTabs(types)
        pagerAdapter = MediaInsightPagerAdapter(childFragmentManager, types, containerData.type, containerData.pk)
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        tabLayout.addOnTabSelectedListener(tabSelectedListener)
        viewPager.setFixedScroller()
        // With four pages, a limit of 3 keeps every page alive whichever one is current. From page
        // 0, the limit of 3 covers pages 1 to 3.
        viewPager.offscreenPageLimit = 3
        viewPager.setCurrentItem(1)
        viewPager.setCurrentItem(0)
    }

    override fun initViews() {
        val bundle = arguments
        containerData =
            MediaUtils.gson.fromJson(bundle?.getString("data"), MediaInsightContainerData::class.java)


        viewPager = rootView.findViewById(R.id.view_pager)
        tabLayout = rootView.findViewById(R.id.tabLayout)
        setupTabs()
    }

    override fun getLayoutId(): Int = R.layout.fragment_media_insight_container

}
