/*
 * Shows statistics for one post or one story: a tab bar of orderings above a pager of ordering
 * pages, and two people lists below it. initViews reads the StatsContentData from the arguments,
 * wires pull-to-refresh, builds the pager and then adds the lists, and the type field picks the
 * post or the story variant throughout. Pull-to-refresh subscribes to the repository's map of
 * refresh LiveData and enqueues background work for the item's pk. Nested observers then drive the
 * spinner until the matching refresh reports that it ended, and then detach themselves.
 */
package fma.app.fragments.homepage.statistics.account

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import app.falcon.App
import fma.app.R
import fma.app.customview.FalconListView
import fma.app.customview.SwipeControlledViewPager
import fma.app.enums.FalconListType
import fma.app.enums.StatsOrdering
import fma.app.enums.StatsType
import fma.app.fragments.BaseFragment
import fma.app.fragments.homepage.statistics.main.StatsContentData
import fma.app.fragments.homepage.statistics.ordering.StatsOrderingPagerAdapter
import fma.app.fragments.homepage.statistics.ordering.StatsOrderingTabBarLayout
import fma.app.util.FirebaseConfigParam
import fma.app.util.MediaUtils
import fma.app.util.GeneralUtil
import fma.app.util.ViewPagerTabListener
import fma.app.util.extensions.setFixedScroller
import fma.app.works.launcher.RefreshWorkLauncher
import fma.app.works.refreshers.core.ArchivedStoryRefreshInfo
import fma.app.works.refreshers.core.PostListRefreshInfo

class StatsContentFragment: BaseFragment() {

    private lateinit var viewPager: SwipeControlledViewPager
    private lateinit var tabLayout: StatsOrderingTabBarLayout
    private lateinit var pagerAdapter: StatsOrderingPagerAdapter
    private lateinit var tabSelectedListener: ViewPagerTabListener
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var statsContentData: StatsContentData
    private lateinit var lyListContent: LinearLayout
    // Ids of refreshes that have already ended; later updates for them are ignored
    private val refreshIds = ArrayList<String>()

    companion object {
        // The data travels as a JSON string stored with putSerializable, and initViews reads it
        // back with getString, so both sides must keep the "data" key and the Gson form of
        // StatsContentData.
        fun newInstance(data: StatsContentData): StatsContentFragment {
            val fragment = StatsContentFragment()
            val args = Bundle()
            args.putSerializable("data", MediaUtils.gson.toJson(data))
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViews() {
        // This must run before anything else reads statsContentData, because getTrackingName,
        // buildOrderings, populateLists and both observers all read this lateinit field.
        statsContentData = MediaUtils.gson.fromJson(arguments?.getString("data"), StatsContentData::class.java)
        swipeRefresh = rootView.findViewById(R.id.swiperefresh)
        viewPager = rootView.findViewById(R.id.view_pager)
        tabLayout = rootView.findViewById(R.id.tabLayout)
        lyListContent = rootView.findViewById(R.id.ly_list_content)
        swipeRefresh.setOnRefreshListener {
            startRefreshing()
        }
        setupViewPager()
        populateLists()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stats_content
    }

    override fun getTrackingName(): String {
        // Any type other than POST is reported as a story screen.
        return if (statsContentData.type == StatsType.POST) {
            "reports_post"
        } else {
            "reports_story"
        }
    }

    private fun buildOrderings(): List<StatsOrdering> {
        // The same list goes to the tab bar and to the pager adapter, so list order is both tab
        // order and page order: six pages for posts, four for stories.
        return if (statsContentData.type == StatsType.POST) {
            listOf(StatsOrdering.NEWEST, StatsOrdering.OLDEST, StatsOrdering.MOST_LIKED, StatsOrdering.LEAST_LIKED, StatsOrdering.MOST_COMMENTED, StatsOrdering.LEAST_COMMENTED)
        } else {
            listOf(StatsOrdering.NEWEST, StatsOrdering.OLDEST, StatsOrdering.MOST_VIEWED, StatsOrdering.LEAST_VIEWED)
        }
    }

    private fun populateLists() {
        if (statsContentData.type == StatsType.POST) {
            // The first list keeps its default layout params, and only the second one gets the
            // 12dp top margin that separates the two.
            val likersList = FalconListView(baseActivity)
            likersList.bind(FalconListType.LIKERS)
            lyListContent.addView(likersList)
            val commentersList = FalconListView(baseActivity)
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = GeneralUtil.dpToPx(12)
            commentersList.layoutParams = layoutParams
            commentersList.bind(FalconListType.COMMENTERS)
            lyListContent.addView(commentersList)
        } else {
            val viewersList = FalconListView(baseActivity)
            viewersList.bind(FalconListType.STORY_VIEWERS)
            lyListContent.addView(viewersList)
            val neverViewersList = FalconListView(baseActivity)
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = GeneralUtil.dpToPx(12)
            neverViewersList.layoutParams = layoutParams
            neverViewersList.bind(FalconListType.NEVER_VIEWERS)
            lyListContent.addView(neverViewersList)
            // Only the story pager gets a fixed 210dp height, while the post pager keeps the
            // height from the layout.
            viewPager.layoutParams.height = GeneralUtil.dpToPx(210)
        }
    }

    private fun setupViewPager() {
        // With swiping off, pages change only through tab selection handled by
        // ViewPagerTabListener.
        viewPager.swipeEnabled = false
        tabSelectedListener = ViewPagerTabListener(viewPager, false)
        val orderings = buildOrderings()
        tabLayout.setOrderings(orderings)
        pagerAdapter = StatsOrderingPagerAdapter(childFragmentManager, orderings, statsContentData.type, statsContentData.pk)
        viewPager.adapter = pagerAdapter
        // This listener moves the tab indicator when the page changes, and tabSelectedListener
        // covers the other direction, from tab to page.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        // Remove first so the listener is never registered twice
        tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        tabLayout.addOnTabSelectedListener(tabSelectedListener)
        viewPager.setFixedScroller()
        // With four story pages every page stays created, but with six post pages any page more
        // than three away from the current one may be destroyed.
        viewPager.offscreenPageLimit = 3
        // Move to the second page and back to the first
        viewPager.currentItem = 1
        viewPager.currentItem = 0
    }

    private fun startRefreshing() {
        if (statsContentData.type == StatsType.POST) {
            // Each pull adds a new map observer, and that observer removes itself once the refresh
            // ends, so repeated pulls do not pile up observers.
            App.instance.dataRepository.postListRefreshers.observe(this, PostRefreshObserver(this))
            RefreshWorkLauncher.enqueuePostList(statsContentData.pk, true, false, FirebaseConfigParam.StatsRefreshPostCountParam.value, FirebaseConfigParam.StatsRefreshPostLikersCountParam.value, FirebaseConfigParam.StatsRefreshPostLikersCountParam.value)
        } else {
            App.instance.dataRepository.archivedStoryRefreshers.observe(this, ArchivedStoryObserver(this))
            // Stories enqueue two works, but the spinner follows only the archived story refresh,
            // not the viewers work.
            RefreshWorkLauncher.enqueueArchivedStory(statsContentData.pk, true, false, true)
            RefreshWorkLauncher.enqueueStoryViewers(statsContentData.pk, false, false)
        }
    }

    /**
     * Each map emission that holds an entry for this pk attaches a new inner observer to that
     * entry's LiveData.
     */
    private class PostRefreshObserver(private val fragment: StatsContentFragment): Observer<Map<Long, LiveData<PostListRefreshInfo>>> {

        override fun onChanged(map: Map<Long, LiveData<PostListRefreshInfo>>) {
            val liveData = map[fragment.statsContentData.pk]
            if (liveData != null) {
                liveData.observe(fragment, PostRefreshInfoObserver(liveData, this))
            }
        }

        private class PostRefreshInfoObserver(private val liveData: LiveData<PostListRefreshInfo>, private val parent: PostRefreshObserver) : Observer<PostListRefreshInfo> {

            override fun onChanged(refreshInfo: PostListRefreshInfo) {
                // LiveData hands its latest value to every new observer, so an ended refresh "r1"
                // would be replayed on the next pull. Because "r1" is already in refreshIds, that
                // replay is skipped and cannot hide the new spinner.
                if (!parent.fragment.refreshIds.contains(refreshInfo.refreshId)) {
                    // While the refresh is running the spinner stays on, and the first ended value
                    // turns it off.
                    parent.fragment.swipeRefresh.isRefreshing = !refreshInfo.ended
                    if (refreshInfo.ended) {
                        parent.fragment.refreshIds.add(refreshInfo.refreshId)
                        // removeObservers with the fragment as owner drops every observer this
                        // fragment holds on that LiveData and on the map, so the next pull starts
                        // from a clean state.
                        liveData.removeObservers(parent.fragment)
                        App.instance.dataRepository.postListRefreshers.removeObservers(parent.fragment)
                    }
                }
            }

        }

    }

    private class ArchivedStoryObserver(private val fragment: StatsContentFragment): Observer<Map<Long, LiveData<ArchivedStoryRefreshInfo>>> {

        /**
         * This mirrors PostRefreshObserver for archived story refreshes, keyed by the same pk.
         */
        override fun onChanged(map: Map<Long, LiveData<ArchivedStoryRefreshInfo>>) {
            val liveData = map[fragment.statsContentData.pk]
            if (liveData != null) {
                liveData.observe(fragment, ArchivedStoryInfoObserver(liveData, this))
            }
        }

        private class ArchivedStoryInfoObserver(private val liveData: LiveData<ArchivedStoryRefreshInfo>, private val parent: ArchivedStoryObserver) : Observer<ArchivedStoryRefreshInfo> {

            override fun onChanged(refreshInfo: ArchivedStoryRefreshInfo) {
                // Ended refresh ids share the same refreshIds list as post refreshes, so a stale
                // ended value replayed here is also ignored.
                if (!parent.fragment.refreshIds.contains(refreshInfo.refreshId)) {
                    parent.fragment.swipeRefresh.isRefreshing = !refreshInfo.ended
                    if (refreshInfo.ended) {
                        parent.fragment.refreshIds.add(refreshInfo.refreshId)
                        liveData.removeObservers(parent.fragment)
                        // Detaching from the map as well means the next pull's startRefreshing has
                        // to register a fresh ArchivedStoryObserver.
                        App.instance.dataRepository.archivedStoryRefreshers.removeObservers(parent.fragment)
                    }
                }
            }

        }

    }

}
