/*
 * Shows stories in a swipeable pager, with one page per pair of user pks. The activity starts
 * either from a JSON story payload or from separate index, pk and time extras. onCreate must set
 * the indexes, the pairs and the start time before it calls the view model's start and setupPager,
 * because the adapter and the observers read them. After that the shared view model drives the
 * pager: progress changes the page, pause state turns swiping on and off, and the end of a touch
 * reports the visible page back as pending.
 */
package fma.app.activities.storyview

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.customview.SwipeControlledViewPager
import fma.app.util.GeneralUtil
import fma.app.util.MediaUtils
import fma.app.util.RotatePageTransformer
import fma.app.util.extensions.setFixedScroller
import app.falcon.app.viewmodels.StoryViewerStateViewModel

class StoryViewActivity : BaseActivity() {
    private lateinit var viewPager: SwipeControlledViewPager

    private lateinit var ghostLayout: LinearLayout

    private lateinit var adapter: StoryViewPagerAdapter

    private lateinit var storyData: StoryViewActivityData

    private var indexMain: Int = 0
    private var indexCurrent: Int = 0

    private lateinit var userPkPairs: Array<Pair<Long, Long>>

    private val viewModel: StoryViewerStateViewModel by viewModels()

    /**
     * This is in epoch seconds and onCreate replaces it on both launch paths; every fragment
     * receives the same value.
     */
    private var startTime: Long = System.currentTimeMillis() / 1000

    private fun setupPager() {
        // storyData is only assigned when a JSON payload arrives, so the initialization check
        // picks the data-backed adapter.
        adapter = if (this::storyData.isInitialized) {
            StoryViewPagerAdapter(supportFragmentManager, userPkPairs, indexMain, indexCurrent, startTime, storyData)
        } else {
            StoryViewPagerAdapter(supportFragmentManager, userPkPairs, indexMain, indexCurrent, startTime)
        }
        viewPager.adapter = adapter

        viewPager.setPageTransformer(true, RotatePageTransformer())
        viewPager.setFixedScroller()
        viewPager.offscreenPageLimit = 2
        viewPager.currentItem = indexMain

        // When the ghost layout is visible, its height is taken off the usable height.
        val screenHeight = GeneralUtil.getScreenHeight() -
            if (ghostLayout.visibility == View.GONE) 0 else ghostLayout.layoutParams.height
        val screenWidth = GeneralUtil.getScreenWidth()

        // Screens narrower than 9:16 get a pager height that keeps the 1080x1920 ratio
        if (screenWidth.toDouble() * 1.0 / screenHeight < .5625) {
            viewPager.layoutParams.height = screenWidth * 1920 / 1080
            viewPager.requestLayout()
        }

        // Clearing this activity's observers first keeps a repeated setupPager call from
        // registering duplicate handlers.
        viewModel.progressData.removeObservers(this)
        viewModel.pausedData.removeObservers(this)
        viewPager.touchEndEvent.removeObservers(this)


        // An index equal to or past the pair count closes the activity.
        viewModel.progressData.observe(this, Observer { currentIndex ->
            if (currentIndex >= userPkPairs.size) finish()

            viewPager.setCurrentItem(currentIndex, true)

        })

        // Swiping is possible only while playback is paused.
        viewModel.pausedData.observe(this, Observer { paused ->
            viewPager.swipeEnabled = paused

        })

        viewPager.touchEndEvent.observe(this, Observer { ended ->
            if (ended) {
                // The page showing when the touch ends becomes the view model's pending value.
                viewModel.pendingData.postValue(viewPager.currentItem)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_view)

        hideSystemUi()
        viewPager = findViewById(R.id.view_pager)
        ghostLayout = findViewById(R.id.ly_ghost)

        val raw = intent.getStringExtra("storyData")

        // The JSON path always yields a single pair, and its clock starts now.
        if (!raw.isNullOrBlank()) {
            storyData = MediaUtils.gson.fromJson(
                intent.getStringExtra("storyData"),
                StoryViewActivityData::class.java
            )
            this.indexMain = storyData.indexMain
            this.indexCurrent = storyData.indexCurrent
            this.userPkPairs = arrayOf(Pair(storyData.appUserPk, storyData.relatedUserPk))
            this.startTime = System.currentTimeMillis() / 1000
        }
        else {
            // Missing extras fall back to 0; the pks extra is expected to be an array of pairs.
            this.indexMain = intent.getIntExtra("indexMain", 0)
            this.indexCurrent = intent.getIntExtra("indexCurrent", 0)
            @Suppress("UNCHECKED_CAST")
            this.userPkPairs = intent.getSerializableExtra("pks") as Array<Pair<Long, Long>>
            this.startTime = intent.getLongExtra("time", 0)
        }

        // The ghost layout is hidden when the first pair holds the same pk twice.
        if (userPkPairs.isNotEmpty() && userPkPairs[0].first == userPkPairs[0].second) {
            ghostLayout.visibility = View.GONE
        }
        // The view model gets the page count and starting page before the pager observes it.
        viewModel.start(userPkPairs.size, indexMain)

        setupPager()
    }

    override fun onResume() {
        super.onResume()
        // The system UI is hidden again each time the activity comes back to the foreground.
        hideSystemUi()
    }

}
