/*
 * Shows a carousel of media items above a tabbed pager of insight pages for one media item.
 * onCreate parses the JSON "data" extra and resets the view model. It then observes the paged post
 * list and builds the pager from the insight types. Each list emission rebuilds the carousel on
 * the main thread, and every settled scroll sets the view model's media id from the item at that
 * position. When the start position is above zero, a Handler-driven loop scrolls, checks and snaps
 * onto it, with at most four scheduled attempts. initialScrollDone then stops later emissions from
 * doing this again.
 */
package fma.app.activities.mediadetail

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.lifecycle.Observer
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.customview.carouselview.CarouselScrollListener
import fma.app.customview.carouselview.CarouselView
import fma.app.customview.carouselview.CarouselViewListener
import fma.app.customview.carouselview.enums.OffsetType
import fma.app.enums.StatsType
import fma.app.enums.ToolbarMode
import fma.app.models.MediaOrderData
import fma.app.util.MediaUtils
import fma.app.util.GeneralUtil
import fma.app.util.ViewPagerTabListener
import fma.app.util.extensions.setFixedScroller
import app.falcon.app.viewmodels.MediaInsightViewModel
import androidx.paging.PagedList
import com.google.android.material.tabs.TabLayout

class MediaDetailViewActivity : BaseActivity() {

    private val viewModel: MediaInsightViewModel by viewModels()
    private lateinit var adapter: MediaInsightPagerAdapter
    private lateinit var data: MediaDetailContentData
    private lateinit var carouselView: CarouselView
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: MediaInsightTabBarLayout
    private lateinit var tabSelectedListener: ViewPagerTabListener
    private val itemSpacing = GeneralUtil.dpToPx(30)
    /**
     * Set once the start item is in place, or once item 0's id is reported; until then every list
     * emission repeats the start-position handling.
     */
    private var initialScrollDone = false
    /**
     * Counts scrollWithRetry calls for the activity's whole life and is never reset, so repeated
     * list emissions share one four-attempt budget.
     */
    private var retryCount = 0
    private val handler = Handler()
    /**
     * Each emission reconfigures the carousel from scratch; the work goes through the main-thread
     * executor and is skipped once the activity is finishing.
     */
    private val orderObserver = Observer<PagedList<MediaOrderData>> { items ->
        App.instance.executors.mainThreadExecutor.execute {
            if (!this.isFinishing) {
                carouselView.setSize(items.size)
                carouselView.setAutoPlay(false)
                carouselView.hideIndicator(true)
                carouselView.enableSnapping(true)
                carouselView.setResource(R.layout.item_media_insight)
                carouselView.setScaleOnScroll(true)
                carouselView.setSpacing(itemSpacing)
                carouselView.setCarouselOffset(OffsetType.CENTER)

                carouselView.setCarouselViewListener(object: CarouselViewListener {
                    override fun onBindView(view: View, position: Int) {
                        // Every bound view takes the stats type's dp size, matching the carousel
                        // height set in onCreate.
                        view.layoutParams.height = GeneralUtil.dpToPx(data.type.heightDp)
                        view.layoutParams.width = GeneralUtil.dpToPx(data.type.widthDp)

                        // Asks the PagedList to load pages near this position; until they arrive
                        // items[position] can be null, and bindHolder receives that null.
                        items.loadAround(position)

                        viewModel.bindHolder(view, this@MediaDetailViewActivity.data, items[position], position)
                    }

                })

                carouselView.setCarouselScrollListener(object : CarouselScrollListener {
                    // A missing or not yet loaded item gives an empty media id rather than keeping
                    // the previous one.
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int, position: Int) {
                        items.loadAround(position)
                        val currentItem = items[position]
                        val id = currentItem?.id ?: ""
                        viewModel.setMediaId(id)
                    }

                    override fun onScrolled(recyclerView: RecyclerView, x: Int, y: Int) {

                    }
                })

                // Example: itemPosition 5 loads around index 5, and the first scroll attempt runs
                // after 300 ms; a negative position matches neither branch and leaves the media id
                // unset.
                if (data.itemPosition > 0 && !initialScrollDone) {
                    items.loadAround(data.itemPosition)
                    scrollWithRetry(carouselView, 300)
                } else if (data.itemPosition == 0 && !initialScrollDone){
                    initialScrollDone = true
                    val currentItem = items[0]
                    val id = currentItem?.id ?: ""
                    viewModel.setMediaId(id)
                }
                carouselView.show()
            }
        }
    }

    override fun getToolbarMode() = ToolbarMode.TITLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_media_detail_view)
        viewModel.resetModel()

        // Everything below reads data, so it must be parsed before the carousel height, title,
        // list and pager are set up.
        data = MediaUtils.gson.fromJson(intent?.getStringExtra("data"), MediaDetailContentData::class.java)

        carouselView = findViewById(R.id.carouselView)
        carouselView.layoutParams.height = GeneralUtil.dpToPx(data.type.heightDp)

        viewPager = getCoordinatorLayout().findViewById(R.id.view_pager)
        tabSelectedListener = ViewPagerTabListener(viewPager)
        tabLayout = getCoordinatorLayout().findViewById(R.id.tabLayout)

        // STORY gets the story title; every other type uses the post title.
        title = getString(if (data.type == StatsType.STORY) R.string.story_insight else R.string.post_insight)

        viewModel.getPagedPosts(data).observe(this, orderObserver)
        
        setupPager()
    }

    /**
     * Builds one tab and one page per insight type and links them both ways: swipes select tabs
     * through TabLayoutOnPageChangeListener, and tab taps move the pager through
     * tabSelectedListener. Removing that listener before adding it keeps it from being attached
     * twice.
     */
    private fun setupPager() {
        val types = viewModel.getInsightTypes(data)

        tabLayout.setTabs(types)
        adapter = MediaInsightPagerAdapter(supportFragmentManager, types, data.pk)
        viewPager.setAdapter(adapter)
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        viewPager.setFixedScroller()
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2)
        // With two or more types the pager visits page 1 and is then set back to 0 below; with a
        // single type the tab bar and divider are hidden.
        if (types.count() > 1) {
            viewPager.currentItem = 1
        } else {
            tabLayout.visibility = View.GONE
            val divider = findViewById<View>(R.id.divider)
            divider.visibility = View.GONE
        }
        viewPager.currentItem = 0
    }

    /**
     * One attempt: start a smooth scroll toward the start position, then queue a check on the
     * RecyclerView. The check runs when the queue reaches it, not necessarily after the smooth
     * scroll has ended.
     */
    private inner class ScrollToItemRunnable(private val view: CarouselView, private val delayMillis: Long) : Runnable {
        override fun run() {
            // Move towards the target position first
            view.recyclerView.smoothScrollToPosition(data.itemPosition)
            
            // Then add a post to check if scrolling worked
            view.recyclerView.post(ScrollCheckRunnable())
        }

        private inner class ScrollCheckRunnable : Runnable {
            /**
             * A missing view or an unknown snap distance counts as not settled and goes back
             * through scrollWithRetry. A zero distance means the target is already in place.
             */
            override fun run() {
                // Check if the target view is laid out and how far it is from its snap position
                val targetView = view.layoutManager.findViewByPosition(data.itemPosition)
                if (targetView != null) {
                    val snapDistance = view.snapHelper.calculateDistanceToFinalSnap(view.layoutManager, targetView)
                    if (snapDistance != null) {
                        // These are the pixels the snap helper still needs to move, for example
                        // [40, 0], and they are handed straight to scrollBy when nonzero.
                        val dx = snapDistance[0]
                        val dy = snapDistance[1]
                        if (dx == 0 && dy == 0) {
                            // Already at its snap position, report it as settled
                            view.getCarouselScrollListener().onScrollStateChanged(view.recyclerView, RecyclerView.SCROLL_STATE_IDLE, data.itemPosition)
                            // Stops later list emissions from starting the scroll loop again.
                            initialScrollDone = true
                        } else {
                            // Snap onto the target and call the scroll listener to trigger proper updates
                            view.recyclerView.scrollBy(dx, dy)
                            // Reporting the idle state runs the same path as a user scroll, so the
                            // media id follows the target item.
                            view.getCarouselScrollListener().onScrollStateChanged(view.recyclerView, RecyclerView.SCROLL_STATE_IDLE, data.itemPosition)
                            initialScrollDone = true
                        }
                    } else {
                        // Snap distance couldn't be calculated, retry
                        scrollWithRetry(view, delayMillis)
                    }
                } else {
                    // Target view not yet available, retry
                    scrollWithRetry(view, delayMillis)
                }
            }
        }
    }

    /**
     * The count goes up before the test, so calls 1 to 4 schedule an attempt and later calls do
     * nothing. The observer's call is attempt 1, which leaves three retries for the check.
     * Clearing the handler first keeps at most one attempt pending.
     */
    private fun scrollWithRetry(view: CarouselView, delayMillis: Long) {
        retryCount++

        // Give up after four attempts
        if (retryCount < 5) {
            // Cancel any existing runnables
            handler.removeCallbacksAndMessages(null)

            // Schedule next attempt
            handler.postDelayed(ScrollToItemRunnable(view, delayMillis), delayMillis)
        }
    }

    override fun onDestroy() {
        // Drops any pending scroll attempt so none runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
