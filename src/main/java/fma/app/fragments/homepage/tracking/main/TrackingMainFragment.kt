/*
 * Shows the current account's tracked users as a pager of per-tracker pages, with a row of up to
 * five header views kept in sync with it. After a one-second delay it observes the current user,
 * and when that user's pk changes it replaces the observation of that user's tracker pk list. Each
 * list change loads user rows off the main thread, puts them back in pk order and stores them in
 * the activity-scoped view model. Then, on the main thread, it rebuilds the adapter, picks the
 * page to show and refreshes the headers. Page swipes and header taps both lead to
 * highlightTracker.
 */
package fma.app.fragments.homepage.tracking.main

import android.os.Handler
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import app.falcon.App
import fma.app.R
import fma.app.customview.TrackerHeadView
import fma.app.fragments.BaseFragment
import fma.app.util.FirebaseConfigParam
import fma.app.util.extensions.setFixedScroller
import fma.app.util.extensions.subListChecked
import app.falcon.app.viewmodels.TrackingUserViewModel
import fma.appdata.room.tables.BaseFalconUserData

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TrackingMainFragment : BaseFragment() {

    private val viewModel: TrackingUserViewModel by activityViewModels()

    private var adapter: TrackerPagerAdapter? = null

    private lateinit var viewPager: ViewPager

    private lateinit var tracker1: TrackerHeadView
    private lateinit var tracker2: TrackerHeadView
    private lateinit var tracker3: TrackerHeadView
    private lateinit var tracker4: TrackerHeadView
    private lateinit var tracker5: TrackerHeadView
    private lateinit var trackerViews: List<TrackerHeadView>

    private var trackerListLive: LiveData<List<Long>>? = null

    private val handler: Handler = Handler()
    /**
     * Set when the account changes and consumed by the next list update, which then jumps to page
     * 0.
     */
    private var resetToFirstPage = false
    private var selectedUserPk: Long = -1
    /**
     * Incremented on the main thread per tracker-list change; only the newest update reaches the pager.
     */
    private var latestTrackerUpdate = 0

    override fun getLayoutId() = R.layout.fragment_tracking_main

    override fun getTrackingName() = "tracking"

    override fun initViews() {
        viewPager = rootView.findViewById(R.id.view_pager)
        // Keeps the other pages loaded: a maximum of 5 gives a limit of 4, and a maximum of 2 or
        // less gives 1.
        viewPager.offscreenPageLimit =
            if ((FirebaseConfigParam.TrackMaxUserCountParam.value.toInt() - 1) > 1)
                FirebaseConfigParam.TrackMaxUserCountParam.value.toInt() - 1 else 1

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                highlightTracker(position)
            }
        })

        tracker1 = rootView.findViewById(R.id.tracker1)
        tracker2 = rootView.findViewById(R.id.tracker2)
        tracker3 = rootView.findViewById(R.id.tracker3)
        tracker4 = rootView.findViewById(R.id.tracker4)
        tracker5 = rootView.findViewById(R.id.tracker5)
        trackerViews = listOf(tracker1, tracker2, tracker3, tracker4, tracker5)

        // A header's index equals its page index, so tapping a visible header opens the matching
        // page, including the add page when that header shows the add button.
        trackerViews.forEach { tracker ->
            tracker.selectionListener = { falconUserData ->
                if (tracker.visibility == View.VISIBLE) {
                    viewPager.setCurrentItem(trackerViews.indexOf(tracker), true)
                }
            }
        }

        // Drops any pending start from an earlier initViews call, and the isAdded check skips
        // observing if the fragment was detached during the delay.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            if (isAdded) {
                App.instance.dataRepository.currentUserLive.observe(this, { currentUser ->
                    if (currentUser != null && currentUser.pk != 0L) {
                        // Only a change of account restarts the tracker observation and forces
                        // page 0; repeated emissions for the same pk are ignored.
                        if (selectedUserPk != currentUser.pk) {
                            if (isAdded) {
                                resetToFirstPage = true
                                observeTrackers(currentUser.pk)
                            }
                        }
                    }
                })
            }
        }, 1000L)
    }

    /**
     * Shows the bottom bar only on the header whose index matches the position, so position 5 or
     * above clears every bar.
     */
    fun highlightTracker(position: Int) {
        for (i in trackerViews.indices) {
            trackerViews[i].setBottomBarVisible(position == i)
        }
    }

    /**
     * Removes this fragment's observers from the previous list before observing the new one, so
     * one TrackerListObserver feeds the pager at a time.
     */
    private fun observeTrackers(pk: Long) {
        selectedUserPk = pk

        trackerListLive?.removeObservers(this)
        trackerListLive = App.instance.database.trackersDao().trackerLiveList(pk)
        trackerListLive?.observe(this, TrackerListObserver(pk))
    }

    /**
     * Hides every header, then shows and binds one per tracker in order. With fewer trackers than
     * the maximum, the next header becomes the add button: 3 trackers with a maximum of 5 show
     * headers 0 to 2 plus an add button at 3.
     */
    private fun showTrackers(trackers: List<BaseFalconUserData>) {
        trackerViews.forEach {
            it.visibility = View.INVISIBLE
        }
        trackers.forEachIndexed { index, trackUser ->
            val trackerView = trackerViews[index]
            trackerView.visibility = View.VISIBLE
            trackerView.bindUser(trackUser, selectedUserPk)
        }

        if (FirebaseConfigParam.TrackMaxUserCountParam.value.toInt() > trackers.size) {
            trackerViews[trackers.size].visibility = View.VISIBLE
            trackerViews[trackers.size].showAddButton()
        }
    }

    private inner class TrackerListObserver(private val pk: Long): Observer<List<Long>> {
        override fun onChanged(trackerPks: List<Long>?) {
            // The counter is read here and checked later, both on the main thread, so a slow query
            // from an older emission cannot replace a newer result.
            val update = ++latestTrackerUpdate
            GlobalScope.launch {
                // The rows may come back in any order or lack some pks, so the loop below restores
                // the list's order and skips pks that have no row.
                val tracksChecked = App.instance.database.trackersDao().trackerUserData(trackerPks!!)
                // keep the order of the tracked pks
                val tracksReordered = mutableListOf<BaseFalconUserData>()
                trackerPks.forEach { trackerPk ->
                    tracksChecked.find { it.pk == trackerPk }?.let { tracksReordered.add(it) }
                }
                viewModel.trackedUsers = tracksReordered
                viewModel.ownUserPk = pk
                App.instance.executors.mainThreadExecutor.execute {
                    if (!isAdded || update != latestTrackerUpdate) return@execute
                    // The old adapter's pk list tells which tracker was on screen, so it is read
                    // before the adapter is replaced.
                    val previousTrackers: List<Long> = if (adapter != null) {
                        adapter!!.trackerPks
                    } else
                        listOf()

                    var pos = viewPager.currentItem

                    adapter =
                        TrackerPagerAdapter(childFragmentManager, tracksReordered.map { it.pk }, pk)
                    viewPager.adapter = adapter
                    // A new account starts at page 0. A list that shrank or kept its size stays on
                    // the same tracker: previous [a, b, c] on page 2 becomes page 1 for [a, c],
                    // and pos is kept if that tracker is gone. If the add page was showing, the
                    // new last page is shown, and a grown list starts at 0.
                    if (resetToFirstPage) {
                        resetToFirstPage = false
                        pos = 0
                    } else if (previousTrackers.size >= tracksReordered.size) {
                        // -> previous wins
                        if (pos < previousTrackers.size) {
                            val posUser = adapter!!.trackerPks.indexOf(previousTrackers[pos]);
                            if (posUser > -1) {
                                pos = posUser;
                            }
                        } else
                            pos = adapter!!.count - 1
                    } else {
                        pos = 0
                    }
                    viewPager.currentItem = pos
                    // There are only five header views, so at most the first five users are bound.
                    showTrackers(tracksReordered.subListChecked(0, 5))
                    viewPager.setFixedScroller()

                    // Highlights here too, so the headers match the chosen page even when no
                    // page-change callback follows.
                    highlightTracker(viewPager.currentItem)
                }
            }
        }

    }

}
