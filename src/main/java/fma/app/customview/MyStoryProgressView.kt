/*
 * A story viewer widget that shows one user's stories as a row of progress bars over an image view
 * and a video player, where tapping the reverse or skip area steps back or forward and holding
 * pauses. setStories must run first: it stores the two view models, wires navigation, builds one
 * bar and one SimpleExoPlayer per story and sets loaded, and most public methods return early
 * until then. The current page index lives in StoryViewerViewModel, whose player list and media
 * caches this view shares. Navigation and finished bars go through updateProgress, while
 * setCurrentStory shows the media of the view model's current story.
 */
package fma.app.customview

import android.animation.LayoutTransition
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.danikula.videocache.CacheListener
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView

import de.hdodenhof.circleimageview.CircleImageView

import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.SubscriptionUtil
import fma.app.enums.StoryPauseReason
import fma.app.util.MediaUtils
import fma.app.util.ViewModelCache
import fma.app.util.extensions.SlideDirection
import fma.app.util.extensions.SlideType
import fma.app.util.extensions.findDistance
import fma.app.util.extensions.loadImage
import fma.app.util.extensions.slideAnimation
import app.falcon.app.viewmodels.StoryViewerStateViewModel
import app.falcon.app.viewmodels.StoryViewerViewModel
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Each bar reports back through ProgressCallback, and this view is handed as the CacheListener to
 * prepareVideoSource and preloadStories.
 */
class MyStoryProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle), CacheListener, PausableProgressBar.ProgressCallback {

    private val activityHolder = ViewModelCache(context)

    /**
     * Property initializers run in declaration order, so when initViews runs, fields with
     * initializers declared below (bar params, handlers, touchListener, paused) are not yet set;
     * it must only assign the lateinit views.
     */
    init {
        initViews(context, attrs, defStyle)
    }

    private lateinit var content: ViewGroup

    private lateinit var profileImage: CircleImageView
    private lateinit var userNameView: TextView
    private lateinit var dateView: TextView

    private lateinit var storyImage: ImageView
    private lateinit var playerView: PlayerView

    private lateinit var reverseView: View
    private lateinit var skipView: View

    private lateinit var storiesLayout: LinearLayout
    private lateinit var profileLayout: RelativeLayout

    /**
     * Both view models are assigned only in setStories; the loaded flag keeps most methods from
     * reading them earlier.
     */
    private lateinit var storyViewerViewModel: StoryViewerStateViewModel
    private lateinit var fragmentViewModel: StoryViewerViewModel

    private lateinit var downloadButton: ImageButton

    /**
     * Width 0 with weight 1 makes every bar take an equal share of storiesLayout; this one params
     * instance is shared by all bars.
     */
    private val storyLayoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
    /**
     * Gap between bars is 5 raw pixels, not dp.
     */
    private val spacerLayoutParams = LinearLayout.LayoutParams(5, ViewGroup.LayoutParams.WRAP_CONTENT)
    /**
     * Bar i belongs to story i of getStories(), and players are appended to the view model's list
     * in the same order.
     */
    private val storyBars = mutableListOf<PausableProgressBar>()

    private var loaded = false

    /**
     * Touch state: down time and point, a 500 ms long-press threshold and a 20 px slop.
     */
    private var touchDownTime: Long = 0
    private var touchPoint: Pair<Float, Float> = Pair(0f, 0f)
    private var longPressMs: Long = 500
    private var touchSlop: Int = 20

    /**
     * advanceHandler carries the delayed hide of the controls and holdHandler the delayed flag
     * update after release; both use the Looper of the thread that built the view.
     */
    private var advanceHandler = Handler()
    private var holdHandler = Handler()

    /**
     * Does nothing once pausePlayback has set paused. The non-animated path also cancels a pending
     * delayed hide, so a quick release cannot be followed by the controls vanishing.
     */
    private fun setControlsVisibility(hide: Boolean, animate: Boolean = true, bottom: Boolean = true) {

        if (!paused) {
            if (!animate) {
                advanceHandler.removeCallbacksAndMessages(null)

                storiesLayout.visibility = if (hide) View.INVISIBLE else View.VISIBLE
                profileLayout.visibility = if (hide) View.INVISIBLE else View.VISIBLE
                downloadButton.visibility = if (!hide) View.VISIBLE else View.INVISIBLE

            } else {

                val slideType = if (hide) SlideType.HIDE else SlideType.SHOW

                storiesLayout.slideAnimation(if (hide) SlideDirection.UP else SlideDirection.DOWN, slideType)
                profileLayout.slideAnimation(if (hide) SlideDirection.LEFT else SlideDirection.RIGHT, slideType)
                downloadButton.slideAnimation(if (hide) SlideDirection.LEFT else SlideDirection.RIGHT, slideType)

            }
        }

    }

    /**
     * The returned flag is true only on an ACTION_UP after a long hold; consuming that UP keeps
     * the click listener from navigating. Example: down at 0 ms, up at 700 ms gives 500 < 700, so
     * no skip, while up at 300 ms returns false and the tap steps to the next or previous story.
     */
    private val touchListener = View.OnTouchListener { v, event ->
        val currentTimeMillis = System.currentTimeMillis()
        var longPress = false
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // Example: a finger that has moved 25 px by 300 ms after the down passes both
                // tests and sets the state view model's paused flag.
                if ((touchPoint.findDistance(Pair(event.x, event.y)) > touchSlop) && (longPressMs >= currentTimeMillis - touchDownTime)) {
                    storyViewerViewModel.setPaused(true)
                }
            }
            // A press pauses the current bar and player at once and schedules hiding the controls
            // 500 ms later, which UP or CANCEL cancels if it comes first.
            MotionEvent.ACTION_DOWN -> {
                storyViewerViewModel.setPaused(false)

                touchPoint = Pair(event.x, event.y)
                touchDownTime = System.currentTimeMillis()

                pauseStory(StoryPauseReason.HOLD_SCREEN, fragmentViewModel.getCurrentPage())

                fragmentViewModel.getPlayers()[fragmentViewModel.getCurrentPage()].playWhenReady = false

                advanceHandler.removeCallbacksAndMessages(null)
                advanceHandler.postDelayed({ setControlsVisibility(true) }, 500)
            }
            MotionEvent.ACTION_UP -> {
                holdHandler.removeCallbacksAndMessages(null)
                // Posted 100 ms after release and skipped if pausePlayback has run by then; any
                // earlier pending post is dropped first.
                holdHandler.postDelayed({ if (!paused) storyViewerViewModel.setPaused(true) }, 100)

                longPress = longPressMs < currentTimeMillis - touchDownTime

                touchPoint = Pair(0f, 0f)

                // Resumes both the bar and the current player, since the DOWN branch stopped the
                // player.
                resumeStory(StoryPauseReason.HOLD_SCREEN, fragmentViewModel.getCurrentPage(), true)

                advanceHandler.removeCallbacksAndMessages(null)
                // Animates back in only if the delayed hide already ran; after a short tap the
                // controls are still visible and are just set, which also cancels the pending
                // hide.
                setControlsVisibility(false, profileLayout.visibility != VISIBLE)
            }
            // CANCEL clears the touch and shows the controls without sliding them from the bottom,
            // but does not call resumeStory.
            MotionEvent.ACTION_CANCEL -> {
                storyViewerViewModel.setPaused(true)

                touchPoint = Pair(0f, 0f)
                advanceHandler.removeCallbacksAndMessages(null)
                setControlsVisibility(false, profileLayout.visibility != VISIBLE, false)
            }

        }

        longPress
    }

    /**
     * This class only ever sets it to true, in pausePlayback; it blocks control changes and the
     * delayed flag update after release.
     */
    private var paused = false

    /**
     * The layout is inflated straight into this view. CHANGING transitions on ly_main animate size
     * changes of its children, and RESIZE_MODE_FILL stretches video to the view, ignoring its
     * aspect ratio.
     */
    private fun initViews(context: Context, attrs: AttributeSet?, defStyle: Int) {

        content = inflate(context, R.layout.custom_story_view, this) as ViewGroup

        profileImage = content.findViewById(R.id.iv_profile)
        userNameView = content.findViewById(R.id.user_name)
        dateView = content.findViewById(R.id.tv_date)
        storyImage = content.findViewById(R.id.image)
        playerView = content.findViewById(R.id.player_view)
        reverseView = content.findViewById(R.id.reverse)
        skipView = content.findViewById(R.id.skip)
        storiesLayout = content.findViewById(R.id.stories_ly)
        profileLayout = content.findViewById(R.id.rl_profile)
        downloadButton = content.findViewById(R.id.iv_download)

        findViewById<LinearLayout>(R.id.ly_main).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        playerView.useController = false
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)

        downloadButton.setOnClickListener { downloadStory() }
    }

    /**
     * onHostPause clears the listeners so taps cannot navigate while the host is paused;
     * onHostResume attaches them again.
     */
    private fun setNavigationListeners(clearListeners: Boolean = false) {
        if (clearListeners) {
            reverseView.setOnClickListener(null)
            reverseView.setOnTouchListener(null)
            skipView.setOnClickListener(null)
            skipView.setOnTouchListener(null)
        } else {
            reverseView.setOnClickListener { goToPreviousStory() }
            reverseView.setOnTouchListener(touchListener)
            skipView.setOnClickListener { goToNextStory() }
            skipView.setOnTouchListener(touchListener)
        }
    }

    /**
     * index picks the bar, but the player paused is always the current page's. An index outside
     * storyBars throws.
     */
    fun pauseStory(pauseReason: StoryPauseReason, index: Int, pausePlayer: Boolean = true) {
        if (!loaded) return

        if (pausePlayer) fragmentViewModel.getPlayers()[fragmentViewModel.getCurrentPage()].playWhenReady = false
        storyBars[index].pause(pauseReason)
    }

    /**
     * resumePlayer defaults to false, so buffering resumes leave the player's playWhenReady alone.
     */
    fun resumeStory(pauseReason: StoryPauseReason, index: Int, resumePlayer: Boolean = false) {
        if (!loaded) return

        if (resumePlayer) fragmentViewModel.getPlayers()[fragmentViewModel.getCurrentPage()].playWhenReady = true
        storyBars[index].resume(pauseReason)
    }

    /**
     * No bounds check here: on page 0 this passes -1 to updateProgress.
     */
    private fun goToPreviousStory() {
        if (!loaded) return
        fragmentViewModel.updateProgress(fragmentViewModel.getCurrentPage() - 1, storyBars, storyViewerViewModel, StoryPauseReason.STORY_ORDER)
    }

    private fun goToNextStory() {
        if (!loaded) return
        fragmentViewModel.updateProgress(fragmentViewModel.getCurrentPage() + 1, storyBars, storyViewerViewModel, StoryPauseReason.STORY_ORDER)
    }

    /**
     * A blank URL changes nothing, leaving the previous view visible. Each URL is added to the
     * shared media list once; the transform flag is the inverse of isAdvanceAllowed.
     */
    private fun showImage(url: String, ratio: String) {

        if (url.isNotBlank()) {

            if (!fragmentViewModel.getMediaUrls().contains(url)) {
                fragmentViewModel.getMediaUrls().add(url)
            }

            loadImage(baseActivity, url, storyImage, shouldUseTransform = !fragmentViewModel.isAdvanceAllowed())

            storyImage.visibility = View.VISIBLE
            playerView.visibility = View.GONE
        }
    }

    /**
     * Builds n bars with n-1 spacers between them; for 3 stories the row is bar, spacer, bar,
     * spacer, bar.
     */
    private fun rebuildStoryBars() {
        storyBars.clear()
        storiesLayout.removeAllViews()

        for (i in fragmentViewModel.getStories().indices) {
            val storyBar = createStoryBar(i)
            storyBars.add(storyBar)
            storiesLayout.addView(storyBar)
            if (i + 1 < fragmentViewModel.getStories().size) {
                val spacer = createSpacer()
                storiesLayout.addView(spacer)
            }
        }
    }

    private fun createStoryBar(index: Int): PausableProgressBar {
        val progressBar = PausableProgressBar(context, index)
        progressBar.setCallback(this)
        progressBar.layoutParams = storyLayoutParams
        return progressBar
    }

    private fun createSpacer(): View {
        val res = View(context)
        res.layoutParams = spacerLayoutParams
        return res
    }

    /**
     * With rebuild the existing bars only get new durations: extra entries are ignored and bars
     * without one keep theirs. Otherwise bars are rebuilt, durations needs at least one entry per
     * story, and a new player per story is appended to the view model's list, which is not cleared
     * here, so player i matches story i only if the list started empty.
     */
    fun setDurations(durations: List<Long>, rebuild: Boolean = false) {

        if (rebuild) {
            for (i in 0 until storyBars.size) {

                if (durations.size > i) {

                    if (durations[i] != null) {
                        storyBars[i].setDuration(durations[i])
                    }

                }

            }
        } else {

            rebuildStoryBars()

            for (i in 0 until storyBars.size) {
                storyBars[i].setDuration(durations[i])

                val player = SimpleExoPlayer.Builder(context).build()

                player.addListener(StoryPlayerListener(i))

                // Only the first player is attached up front; showVideo moves the view to the
                // current page's player.
                if (playerView.player == null) {
                    playerView.player = player
                }

                fragmentViewModel.getPlayers().add(player)
            }
        }

    }

    /**
     * Media sources are cached per URL, so each video is prepared once. The still image from
     * mediaUrl shows until the player becomes ready.
     */
    private fun showVideo(videoUrl: String, videoRatio: String, mediaUrl: String, mediaRatio: String, pausedPlayback: Boolean) {

        if (videoUrl.isNotBlank()) {

            if (!fragmentViewModel.getMediaUrls().contains(videoUrl)) {
                fragmentViewModel.getMediaUrls().add(videoUrl)
            }

            if (fragmentViewModel.mediaSources[videoUrl] == null) {
                fragmentViewModel.prepareVideoSource(videoUrl, this, fragmentViewModel.getCurrentPage())
            }

            showImage(mediaUrl, mediaRatio)

            if (playerView.player != null) {
                // Detaches whichever player the view holds before the current page's player is
                // attached to it.
                PlayerView.switchTargetView(playerView.player!!, playerView, null)
            }

            PlayerView.switchTargetView(fragmentViewModel.getPlayers()[fragmentViewModel.getCurrentPage()], null, playerView)
            fragmentViewModel.getPlayers()[fragmentViewModel.getCurrentPage()].playWhenReady = !pausedPlayback

        }
    }

    /**
     * An empty list returns before anything is set, leaving loaded false. Each story gets 5000 ms
     * unless it has a positive video length and is the first story or a subscription is owned.
     * Example: three 12-second videos without a subscription give [12000, 5000, 5000].
     */
    fun setStories(list: List<AUStoryTrayWithStoryDataAndUser>, storyViewerVM: StoryViewerStateViewModel, fragmentViewModel: StoryViewerViewModel) {

        if (list.isEmpty()) return

        this.storyViewerViewModel = storyViewerVM
        this.fragmentViewModel = fragmentViewModel

        setNavigationListeners()
        setUserProfile(list[0])

        val durations = kotlin.collections.ArrayList<Long>()

        for (i in 0 until list.size) {
            val user = list[i]
            var duration: Long = 5000

            if (user.story != null) {

                if (user.story.videoDuration > 0 && (i == 0 || SubscriptionUtil.hasOwnedSku())) {
                    duration = TimeUnit.SECONDS.toMillis(user.story.videoDuration.toLong())
                }

            }

            durations.add(duration)
        }

        setDurations(durations)

        // Set last, so the guarded methods only run once the bars and players exist.
        loaded = true
    }

    private fun setUserProfile(user: AUStoryTrayWithStoryDataAndUser?) {
        if (user != null) {
            loadImage(baseActivity, user.fUser?.profilePicUrl, profileImage, R.drawable.user)

            userNameView.text = user.fUser?.username

            profileLayout.setOnClickListener(StoryUserClickListener(user, this))
        }
    }

    /**
     * Bound to one story index. isBuffering makes each BUFFERING pause and READY resume happen
     * once per transition; the buffering pause leaves playWhenReady alone.
     */
    inner class StoryPlayerListener(private val storyIndex: Int) : Player.EventListener {

        private var isBuffering = false

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

            // The image is swapped for video only when the player is both ready and meant to play.
            if (playWhenReady && playbackState == Player.STATE_READY) {
                playerView.visibility = View.VISIBLE
                storyImage.visibility = View.GONE
            }

            if (playbackState == Player.STATE_READY && isBuffering) {
                resumeStory(StoryPauseReason.BUFFERING, storyIndex)
                isBuffering = false
            } else if (playbackState == Player.STATE_BUFFERING && !isBuffering) {
                pauseStory(StoryPauseReason.BUFFERING, storyIndex, false)
                isBuffering = true
            }

        }

        /**
         * Clears any buffering pause so the bar keeps running, and falls back to the image if the
         * failing player is the current page's.
         */
        override fun onPlayerError(error: ExoPlaybackException) {

            isBuffering = false
            resumeStory(StoryPauseReason.BUFFERING, storyIndex)

            if (storyIndex == fragmentViewModel.getCurrentPage()) {
                storyImage.visibility = View.VISIBLE
                playerView.visibility = View.GONE
            }

            super.onPlayerError(error)
        }

    }

    /**
     * The video URL wins when it is not blank. Without a username, the current time in
     * milliseconds becomes the file name.
     */
    private fun downloadStory() {

        val story = fragmentViewModel.getCurrentStory()

        val isVideo = !story.story?.videoUrl.isNullOrBlank()

        val url = if (isVideo) story.story?.videoUrl else story.story?.mediaUrl

        val fileName = story.fUser?.username ?: System.currentTimeMillis().toString()

        MediaUtils.downloadAndSave(baseActivity, url, fileName, isVideo, !fragmentViewModel.isAdvanceAllowed())

    }

    // PROGRESS BAR

    override fun onSegmentStart(index: Int) {
    }

    override fun onCacheAvailable(cacheFile: File?, url: String?, percentsAvailable: Int) {

    }

    /**
     * For the last bar this passes index + 1, equal to the story count, to updateProgress.
     */
    override fun onSegmentFinish(index: Int) {
        fragmentViewModel.updateProgress(index + 1, storyBars, storyViewerViewModel, StoryPauseReason.STORY_ORDER)
    }

    /**
     * Shows the still image in place of video and pauses the current bar and player with
     * LIFECYCLE.
     */
    fun onHostPause() {

        if (!loaded) return

        setNavigationListeners(true)

        storyImage.visibility = View.VISIBLE
        playerView.visibility = View.GONE
        pauseStory(StoryPauseReason.LIFECYCLE, fragmentViewModel.getCurrentPage())
    }

    /**
     * Reattaches tap navigation and reapplies progress for the same page with LIFECYCLE.
     */
    fun onHostResume() {

        if (!loaded) return

        setNavigationListeners()
        fragmentViewModel.updateProgress(fragmentViewModel.getCurrentPage(), storyBars, storyViewerViewModel, StoryPauseReason.LIFECYCLE, true)
    }

    /**
     * Preloads with a count of 3 and sets the relative date. Video plays only when a video URL
     * exists and isAdvanceAllowed is true; otherwise the still image shows.
     */
    fun setCurrentStory(pausedPlayback: Boolean) {

        if (!loaded) return

        val story = fragmentViewModel.getCurrentStory()

        fragmentViewModel.preloadStories(baseActivity, 3, this@MyStoryProgressView)

        story.let {

            val taken = it.story?.takenAt

            dateView.text = fragmentViewModel.formatTimeAgo(taken)

            it.story?.let {
                if (!it.videoUrl.isNullOrBlank() && fragmentViewModel.isAdvanceAllowed()) {
                    showVideo(it.videoUrl, it.videoRatio, it.mediaUrl, it.mediaRatio, pausedPlayback)
                } else {
                    showImage(it.mediaUrl, it.mediaRatio)
                }
            }
        }
    }

    /**
     * Releases every player but leaves them in the view model's list, clears the source cache and
     * sets paused, which stops later control-visibility changes.
     */
    fun pausePlayback() {
        if (!loaded) return

        for (progress in storyBars) {
            progress.reset()
        }

        for (player in fragmentViewModel.getPlayers()) {
            player.release()
        }

        fragmentViewModel.mediaSources.clear()

        paused = true
    }

    /**
     * Resolved through activityHolder on each access; used for image loading, downloads and
     * profile navigation.
     */
    val baseActivity: BaseActivity
        get() = activityHolder.requireActivity()

}
