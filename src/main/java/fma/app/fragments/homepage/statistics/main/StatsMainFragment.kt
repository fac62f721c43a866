/*
 * Hosts the story, account and post statistics pages in a ViewPager linked both ways to a
 * FalconStatisticsTabBarLayout. initViews finds the views and observes the current user, and each
 * new nonzero pk runs setupPager, which rebuilds the tabs, adapter and listeners for that pk.
 */
package fma.app.fragments.homepage.statistics.main

import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.falcon.App
import fma.app.R
import fma.app.enums.StatsType
import fma.app.fragments.BaseFragment
import fma.app.util.ViewPagerTabListener
import fma.app.util.extensions.setFixedScroller
import com.google.android.material.tabs.TabLayout

class StatsMainFragment : BaseFragment() {

    private lateinit var viewPager:ViewPager
    private lateinit var tabLayout:FalconStatisticsTabBarLayout
    private lateinit var pagerAdapter:StatsPagerAdapter
    private lateinit var tabSelectedListener:ViewPagerTabListener
    private var pageChangeListener:TabLayout.TabLayoutOnPageChangeListener?=null
    /**
     * -1 means no user yet, so the first nonzero pk always differs and builds the pager.
     */
    private var selectedPk:Long=-1L

    private fun setSelectedPk(pk:Long) {
        selectedPk=pk
        setupPager()
    }

    private fun setupPager() {
        val statsTypes= listOf(StatsType.STORY,StatsType.ACCOUNT,StatsType.POST)
        tabLayout.setStatsTypes(statsTypes)
        pagerAdapter= StatsPagerAdapter(childFragmentManager,statsTypes, selectedPk)
        viewPager.adapter=pagerAdapter
        // Removing the old listeners before adding new ones keeps a rebuild for another user from
        // leaving duplicates.
        pageChangeListener?.let { viewPager.removeOnPageChangeListener(it) }
        pageChangeListener=TabLayout.TabLayoutOnPageChangeListener(tabLayout)
        viewPager.addOnPageChangeListener(pageChangeListener!!)
        tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        tabLayout.addOnTabSelectedListener(tabSelectedListener)
        viewPager.setFixedScroller()
        viewPager.offscreenPageLimit=2
        // Moving to page 1 and back fires page-change callbacks and ends on page 0; with
        // offscreenPageLimit 2, all three pages stay alive.
        viewPager.setCurrentItem(1)
        viewPager.setCurrentItem(0)
    }


    override fun initViews() {
        viewPager=rootView.findViewById(R.id.view_pager)
        tabSelectedListener=ViewPagerTabListener(viewPager)
        tabLayout=rootView.findViewById(R.id.tabLayout)
        App.instance.dataRepository
                .currentUserLive
                .observe(this, Observer { appUser ->
                    appUser?.let {
                        // Skips pk 0 and repeats of the current pk, so an unchanged user does not
                        // recreate the adapter.
                        if(it.pk!= 0L && selectedPk != it.pk)
                            setSelectedPk(it.pk)
                    }
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stats
    }

}
