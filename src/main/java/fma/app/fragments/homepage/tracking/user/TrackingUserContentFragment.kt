/*
 * Hosts a two-tab pager for one tracked user and shows a refresh-progress snackbar for that user's
 * tracker. initViews rebuilds the TrackingContentData from the JSON argument, wires the tab bar
 * and the pager together, and then observes the shared refresher map. When the map holds an entry
 * for this trackerPk, the fragment observes that entry and passes each step on to the snackbar.
 * The refresh id it records is what onResume hands back to the snackbar, and onPause dismisses it.
 * snackbarProgress is lateinit and set in initViews, so the pause and resume handlers rely on
 * initViews having run first.
 */
package fma.app.fragments.homepage.tracking.user

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import app.falcon.App
import fma.app.R
import fma.app.customview.refresh.RefreshSnackbar
import fma.app.fragments.BaseFragment
import fma.app.fragments.homepage.tracking.main.TrackingContentData
import fma.app.util.MediaUtils
import fma.app.util.ViewPagerTabListener
import fma.app.util.extensions.setFixedScroller
import fma.app.works.refreshers.core.ListRefreshInfo
import fma.app.works.refreshers.core.RefreshSteps
import com.google.android.material.tabs.TabLayout

class TrackingUserContentFragment : BaseFragment() {

    companion object {
        /**
         * The data is stored as JSON text under the key "data", and initViews reads it back with
         * getString under the same key, so both places must use the same key.
         */
        fun newInstance(data: TrackingContentData): TrackingUserContentFragment = TrackingUserContentFragment().apply {
            arguments = Bundle().apply {
                putSerializable("data", MediaUtils.gson.toJson(data))
            }
        }
    }

    lateinit var trackingUserContentData: TrackingContentData

    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TrackingUserContentTabBarLayout
    private lateinit var adapter: TrackingUserPagerAdapter
    private lateinit var tabSelectedListener: ViewPagerTabListener

    /**
     * Holds the per-tracker LiveData currently being observed, so a later emission of the map can
     * detach it before the replacement is observed.
     */
    private val liveDataSources: MutableSet<LiveData<ListRefreshInfo>> = mutableSetOf()

    /**
     * A shared map from tracker pk to that tracker's refresh progress, taken from the app-wide
     * repository.
     */
    private val refreshLiveData: MutableLiveData<MutableMap<Long, MutableLiveData<ListRefreshInfo>>> = App.instance.dataRepository.listRefreshers

    private lateinit var snackbarProgress: RefreshSnackbar
    /**
     * The id of the refresh in progress. It is set on the start and progress steps and cleared on
     * the terminal steps, so onResume only re-shows a snackbar for a refresh that has not ended.
     */
    private var refreshId: String? = null

    override fun getLayoutId() = R.layout.fragment_tracking_user_content

    override fun onPause() {
        super.onPause()

        snackbarProgress.dismissSnackbar()
    }

    override fun onResume() {
        super.onResume()

        snackbarProgress.showSnackbar(refreshId)
    }

    override fun initViews() {
        trackingUserContentData =
            MediaUtils.gson.fromJson(arguments?.getString("data"), TrackingContentData::class.java)

        viewPager = rootView.findViewById(R.id.view_pager)
        tabSelectedListener = ViewPagerTabListener(viewPager)
        tabLayout = rootView.findViewById(R.id.tabLayout)
        snackbarProgress = RefreshSnackbar(baseActivity)

        tabLayout.setupTabs()
        adapter =
            TrackingUserPagerAdapter(childFragmentManager, trackingUserContentData.pk, trackingUserContentData.trackerPk)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        // Removing the listener before adding it keeps it registered only once if initViews runs
        // again.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        tabLayout.addOnTabSelectedListener(tabSelectedListener)
        viewPager.setFixedScroller()
        // With only two pages, a limit of 2 keeps both page fragments alive while the user swipes
        // between them.
        viewPager.offscreenPageLimit = 2

        // Move to the second page and back to the first
        viewPager.currentItem = 1
        viewPager.currentItem = 0

        // Each emission looks up this fragment's trackerPk. If the map has no entry for it, the
        // previously observed source stays attached.
        refreshLiveData.observe(this) { results ->
            val refreshData = results[trackingUserContentData.trackerPk]
            if (refreshData != null) { // A refresh exists for this tracker
                // Drops the observers on the earlier source so that only one inner observer ever
                // forwards steps to the snackbar. Without this, each new map emission would add
                // another observer and repeat every update.
                for (liveData in liveDataSources) {
                    liveData.removeObservers(this)
                }
                liveDataSources.clear()

                // USER_INFO starts the snackbar, LISTS and DB_PROCESS report progress, and the
                // remaining steps clear refreshId and go to onRefreshFailed.
                refreshData.observe(this) { result ->
                    when (result.step) {
                        RefreshSteps.USER_INFO -> {
                            refreshId = result.refreshId
                            snackbarProgress.onRefreshStarted(result)
                        }
                        RefreshSteps.LISTS -> {
                            refreshId = result.refreshId
                            snackbarProgress.onRefreshProgress(result)
                        }
                        RefreshSteps.DB_PROCESS -> {
                            refreshId = result.refreshId
                            snackbarProgress.onRefreshProgress(result)
                        }
                        RefreshSteps.FAIL_USER_INFO -> {
                            refreshId = null
                            snackbarProgress.onRefreshFailed(result)
                        }
                        RefreshSteps.FAIL_LIST -> {
                            refreshId = null
                            snackbarProgress.onRefreshFailed(result)
                        }
                        RefreshSteps.FAIL_PROCESS -> {
                            refreshId = null
                            snackbarProgress.onRefreshFailed(result)
                        }
                        RefreshSteps.ENDED_SUCCESS -> {
                            refreshId = null
                            snackbarProgress.onRefreshFailed(result)
                        }
                    }
                }

                // Recorded so the next map emission can detach this source.
                liveDataSources.add(refreshData)
            }
        }
    }
}
