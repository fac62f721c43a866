/*
 * Drives a paged story viewer. init fills the story list and page LiveData, either from passed
 * data or from the database in a background coroutine. updateProgress moves between pages, rewinds
 * players, sets each progress bar and hands tray changes to StoryViewerStateViewModel.
 * preloadStories warms upcoming images through Glide and, for subscribers, prepares videos through
 * a caching proxy on the shared player list. init must run before the page and story getters,
 * which assert non-null values, and callers fill the player list through getPlayers.
 */
package app.falcon.app.viewmodels

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bumptech.glide.Glide
import com.danikula.videocache.CacheListener
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.SimpleExoPlayer
import app.falcon.App
import fma.app.activities.BaseActivity
import fma.app.billing.SubscriptionUtil
import fma.app.customview.PausableProgressBar
import fma.app.enums.StoryPauseReason
import fma.app.fragments.story.StoryViewFragmentData
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser
import app.falcon.callUserStoryFeedUpdateRoom
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StoryViewerViewModel : ViewModel() {

    /**
     * Assigned only in init, from clickedPage, and used for the previous and next tray decisions
     * in updateProgress.
     */
    private var currentPage = 0

    private val storiesData = MutableLiveData<List<AUStoryTrayWithStoryDataAndUser>>()
    private val currentPageData = MutableLiveData<Int>()

    /**
     * URLs already preloaded, images and videos together, so each URL is handled once.
     */
    private val mediaUrls = mutableListOf<String>()
    val mediaSources = mutableMapOf<String, MediaSource>()

    private val cacheDataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
        App.instance,
        Util.getUserAgent(App.instance, "fma.app")
    )

    /**
     * Indexed by story position: prepareVideoSource uses players[index], so the list needs an
     * entry for each preloaded index.
     */
    private val players = mutableListOf<SimpleExoPlayer>()

    fun updateProgress(
        page: Int,
        progressBars: List<PausableProgressBar>,
        storyViewerVM: StoryViewerStateViewModel,
        pauseReason: StoryPauseReason,
        currentPageChange: Boolean = false
    ) {
        // The same page is ignored unless currentPageChange forces a refresh.
        if (getCurrentPage() == page && !currentPageChange) return

        val hasPrevious = currentPage > 0
        val hasNext = storyViewerVM.getTrayCount() > currentPage + 1

        if (page < 0 && !hasPrevious) return

        // Every player except the target page stops auto-playing, and all of them, the target
        // included, rewind to the start.
        var index = 0
        players.forEach {
            if (index != page) {
                it.playWhenReady = false
            }
            it.seekTo(0)
            index++
        }


        // A negative page steps back to the previous tray through the state view model.
        if (page < 0) {
            if (hasPrevious) {
                progressBars[getCurrentPage()].reset()
                progressBars[getCurrentPage()].hideMax()
                storyViewerVM.setProgress(currentPage - 1)
            }
        } else if (page >= getStories().size) {
            progressBars[getCurrentPage()].reset()
            progressBars[getCurrentPage()].hideMax()
            if (hasNext) {
                storyViewerVM.setProgress(currentPage + 1)
            } else {
                storyViewerVM.nextStory()
            }
        } else {
            // Bars before the page show full, the page's bar resumes, and later bars stay empty;
            // for example, page 2 with four bars fills bars 0 and 1, runs bar 2 and leaves bar 3
            // hidden.
            var i = 0
            progressBars.forEach {
                it.reset()
                when {
                    i < page -> {
                        it.showMax()
                    }
                    i == page -> {
                        it.hideMax()
                        it.resume(pauseReason)
                    }
                    else -> {

                        it.hideMax()
                    }
                }
                i++
            }

            // postValue is applied later on the main thread, so getCurrentPage called right after
            // still returns the old page.
            currentPageData.postValue(page)
        }
    }

    fun prepareVideoSource(it: String, proxy: CacheListener?, index: Int) {
        // Playback goes through the local proxy cache URL, and the listener is registered against
        // the original URL.
        val proxyUrl = App.instance.proxyCacheServer.getProxyUrl(it)
        App.instance.proxyCacheServer.registerCacheListener(proxy, it)
        val mediaSource: MediaSource =
            ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(proxyUrl))
        mediaSources[it] = mediaSource
        val player = players[index]
        player.prepare(mediaSources[it]!!)
        // Prepared without playing; updateProgress controls which player starts.
        player.playWhenReady = false

    }

    fun preloadStories(baseActivity: BaseActivity, preloadCount: Int, proxy: CacheListener?) {
        val stories = storiesData.value ?: return

        // Loads up to preloadCount stories after the current one, capped at the last index. For
        // example, with current page 1 and preloadCount 3, a list of 10 gives 2..4 and a list of 4
        // gives 2..3. On the last page the range is empty.
        val startLoadIndex = getCurrentPage() + 1
        val stopLoadIndex = if ((stories.size) > (getCurrentPage() + preloadCount)) {
            getCurrentPage() + preloadCount
        } else {
            stories.size - 1
        }
        for (i in startLoadIndex..stopLoadIndex) {
            val story = stories[i].story
            if (story != null) {
                val img = story.mediaUrl
                if (img != null && img.isNotBlank()) {
                    if (!mediaUrls.contains(img)) {
                        mediaUrls.add(img)
                        Glide.with(baseActivity).load(img).preload()
                    }
                }
            }
            // Videos are prepared only with an owned SKU. Because mediaUrls is shared with images,
            // a URL already seen as an image is not prepared again here.
            if (SubscriptionUtil.hasOwnedSku()) {
                val story = stories[i].story
                if (story != null) {
                    val vid = story.videoUrl
                    if (vid != null && vid.isNotBlank()) {
                        if (!mediaUrls.contains(vid)) {
                            mediaUrls.add(vid)
                            prepareVideoSource(vid, proxy, i)

                        }
                    }
                }
            }
        }
    }

    fun getCurrentPage(): Int {
        // Throws until init has set the page value.
        return currentPageData.value!!
    }

    fun getCurrentStory(): AUStoryTrayWithStoryDataAndUser {
        return getStories()[getCurrentPage()]
    }

    fun getStories(): List<AUStoryTrayWithStoryDataAndUser> {
        return storiesData.value!!
    }

    fun getStoriesData(): MutableLiveData<List<AUStoryTrayWithStoryDataAndUser>> {
        return storiesData
    }

    fun getCurrentPageData(): MutableLiveData<Int> {
        return currentPageData
    }


    fun formatTimeAgo(timestamp: Long?): String {
        if (timestamp != null) {
            // timestamp is read as epoch seconds. For example, 5000 seconds ago gives minutes 83
            // and hours 1, so the result is "1 h". A future timestamp gives negative seconds and
            // falls into the first branch.
            val currentTimestamp = System.currentTimeMillis() / 1000
            val duration = currentTimestamp - timestamp

            val seconds = duration
            val minutes = seconds / 60
            val hours = minutes / 60
            val days = hours / 24
            val weeks = days / 7
            val years = weeks / 52

            val timeVal = when {
                seconds < 60 -> {
                    seconds.toInt() to "s"
                }
                minutes < 60 -> {
                    minutes.toInt() to "m"
                }
                hours < 24 -> {
                    hours.toInt() to "h"
                }
                days < 7 -> {
                    days.toInt() to "d"
                }
                weeks < 52 -> {
                    weeks.toInt() to "w"
                }
                else -> {
                    years.toInt() to "y"
                }
            }
            return "${timeVal.first} ${timeVal.second}"
        }
        return ""
    }


    fun getPlayers(): MutableList<SimpleExoPlayer> {
        return players
    }

    fun getMediaUrls(): MutableList<String> {
        return mediaUrls
    }

    fun init(
        pk: Long,
        fUserPk: Long,
        time: Long,
        clickedPage: Int,
        initialPage: Int,
        data: StoryViewFragmentData?
    ) {
        // setValue makes the page readable at once, so init must run on the main thread.
        currentPageData.setValue(initialPage)
        currentPage = clickedPage

        if (data != null) {
            storiesData.setValue(data.list)
        } else {
            // The empty list lets getStories succeed while the database load runs.
            storiesData.setValue(emptyList())
            GlobalScope.launch {
                val onDatabase = App.instance.database.storyTrayAUDao()
                var stories = onDatabase.getNonExpiredStoriesList(pk, fUserPk)

                for (storyWithUser in stories) {
                    // The first incomplete entry triggers a single feed refresh for that tray's
                    // user and a reload; break keeps it to one refresh.
                    if (storyWithUser.story == null || storyWithUser.fUser == null || storyWithUser.story!!.takenAt == 0L) {
                        App.instance.falconApiController.forUser(storyWithUser.tray.pk).callUserStoryFeedUpdateRoom(fUserPk)

                        stories = App.instance.database.storyTrayAUDao().getNonExpiredStoriesList(pk, fUserPk)
                        break
                    }
                }

                // Keeps stories expiring after time, with a missing expiry read as 0. A missing
                // takenAt sorts first because compareValues orders null before any value.
                val cleanedUp = stories.filter {
                    it.story?.expiringAt ?: 0 > time
                }.sortedWith(StoryTakenAtComparator()) // Oldest first


                // Clamps the page into the loaded list; an empty list posts -1.
                if (getCurrentPage() >= cleanedUp.size) {
                    currentPageData.postValue(cleanedUp.size - 1)
                }

                App.instance.executors.mainThreadExecutor.execute {
                    storiesData.postValue(cleanedUp)
                }
            }
        }
    }

    private class StoryTakenAtComparator : Comparator<AUStoryTrayWithStoryDataAndUser> {
        override fun compare(
            left: AUStoryTrayWithStoryDataAndUser,
            right: AUStoryTrayWithStoryDataAndUser
        ): Int {

            return compareValues(left.story?.takenAt, right.story?.takenAt)
        }
    }

    /**
     * Advancing is allowed on the first page for everyone, and on any page with an owned SKU.
     */
    fun isAdvanceAllowed(): Boolean {
        return SubscriptionUtil.hasOwnedSku() || getCurrentPage() == 0
    }

}
