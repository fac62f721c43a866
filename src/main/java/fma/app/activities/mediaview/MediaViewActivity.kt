/*
 * Displays one post's media in a poster slider, either fetched by media id with like and comment
 * counts, caption and a paged comment list, or built straight from a single media URL. onCreate
 * decodes the JSON "data" extra into MediaViewActivityData, sizes the layout, then takes one of
 * those two paths. Both paths write the slide list into slideItems. Its observer hands the list to
 * the slider, and the download button reads it at the slider's current position. Comments flow
 * from a LivePagedListBuilder through commentsObserver into pagingAdapter on the main thread.
 */
package fma.app.activities.mediaview

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.asura.library.views.PosterSlider
import com.google.android.material.appbar.AppBarLayout

import poster.slider.media.items.ImageMediaItem
import poster.slider.media.items.MediaItem
import poster.slider.media.items.VideoMediaItem

import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.adapters.MediaViewCommentAdapter
import fma.app.adapters.MediaViewCommentAdapterData
import fma.app.enums.FalconMediaType
import fma.app.util.MediaUtils
import fma.app.util.GeneralUtil

import retro.falconapi.models.output.TagFeedOutput

import retrofit2.Response

class MediaViewActivity : BaseActivity() {

    private lateinit var posterSlider: PosterSlider
    private lateinit var topLayout: LinearLayout
    private lateinit var actionsLayout: RelativeLayout
    private lateinit var actionText: TextView
    private lateinit var secondActionText: TextView
    private lateinit var captionText: TextView
    private lateinit var downloadButton: ImageButton

    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: RecyclerView.LayoutManager
    private lateinit var pagingAdapter: MediaViewCommentAdapter

    private lateinit var activityData: MediaViewActivityData

    /**
     * Kept so a later media-info callback can detach the observers of the previous paged list
     * before replacing it; null until the first comment list is built.
     */
    private var liveList: LiveData<PagedList<MediaViewCommentAdapterData>>? = null

    /**
     * Page size given to LivePagedListBuilder for the comment list.
     */
    private val pageSize = 30

    /**
     * Current slides, written with postValue by both onCreate branches; the download handler
     * indexes into its value, so it must be set before a click resolves.
     */
    private val slideItems = MutableLiveData<List<MediaItem>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_view)

        // Both sliders start hidden; only the one chosen from showComments is made visible below.
        val imageSlider = findViewById<PosterSlider>(R.id.poster_slider)
        val videoSlider = findViewById<PosterSlider>(R.id.poster_slider2)
        imageSlider.visibility = View.GONE
        videoSlider.visibility = View.GONE
        topLayout = findViewById(R.id.ly_top)
        actionsLayout = findViewById(R.id.ly_actions)
        actionText = findViewById(R.id.tv_action)
        secondActionText = findViewById(R.id.tv_action2)
        captionText = findViewById(R.id.tv_caption)
        downloadButton = findViewById(R.id.iv_download)

        recyclerView = findViewById(R.id.recycler)
        recyclerView.setHasFixedSize(false)
        layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager

        pagingAdapter = MediaViewCommentAdapter(this)
        recyclerView.adapter = pagingAdapter

        val dataString = intent.getStringExtra("data")

        // The extra is a JSON string decoded with the shared Gson instance into the settings that
        // drive every branch below.
        activityData = MediaUtils.gson.fromJson(dataString, MediaViewActivityData::class.java)

        // A null or zero pk skips the lookup. Each emission overwrites username and profile
        // picture, keeping the old value when the row or field is null; later readers (comment
        // query, download file name) see whatever value is current when they run.
        if(activityData.fUserPk != null && activityData.fUserPk != 0L) {
            App.instance.database.falconUserDao().getAppUserWithPkLive(activityData.fUserPk!!)
                .observe(this) {
                    activityData.fUsername = it?.username ?: activityData.fUsername
                    activityData.fUserProfilePic = it?.bestProfilePicUrl ?: activityData.fUserProfilePic
                }
        }

        // showComments true selects the first slider, false the second.
        posterSlider =
            if(activityData.showComments) imageSlider else videoSlider

        posterSlider.visibility = View.VISIBLE

        // The slider is made square by using the screen width as its height. For example, on a
        // 1080x2160 screen the slider is 1080 tall and the top area (2160-1080)/2 = 540, less
        // dpToPx(30) when a media id is present.
        val videoSliderHeight = GeneralUtil.getScreenWidth()
        val screenHeight = GeneralUtil.getScreenHeight()

        posterSlider.layoutParams.height = videoSliderHeight

        topLayout.layoutParams.height = (screenHeight - videoSliderHeight) / 2 - (if(activityData.mediaId != null) GeneralUtil.dpToPx(30) else 0)

        // These stay hidden unless the media-info response holds at least one item; the URL branch
        // re-shows only the download button.
        actionsLayout.visibility = View.GONE
        captionText.visibility = View.GONE
        recyclerView.visibility = View.GONE
        downloadButton.visibility = View.GONE

        if(activityData.mediaId != null) {
            // Asynchronous request; the views are filled in the callback, not during onCreate.
            App.instance.falconApiController.forUser(App.instance.dataRepository.currentUserPk1).mediaInfo(
                activityData.mediaId!!,
                { itt: Response<TagFeedOutput> ->
                    val feed = itt.body()!!
                    // With null or empty items nothing is shown and no slides are posted, so the
                    // slider stays empty.
                    if(feed.items != null && feed.items.isNotEmpty()) {
                        val postItem = feed.items[0]
                        actionsLayout.visibility = View.VISIBLE
                        captionText.visibility = View.VISIBLE
                        recyclerView.visibility = View.VISIBLE
                        downloadButton.visibility = View.VISIBLE

                        // Null counts become 0; getQuantityString picks the plural form for the
                        // count and formats the count into it.
                        val likeCount = postItem.like_count?.toInt() ?: 0

                        val likesText = resources.getQuantityString(R.plurals.number_action_likers, likeCount, likeCount)

                        actionText.text = likesText

                        val commentCount = postItem.comment_count?.toInt() ?: 0
                        val commentsText = resources.getQuantityString(R.plurals.number_action_comments, commentCount, commentCount)

                        secondActionText.text = commentsText
                        val caption = postItem.caption?.text
                        captionText.text = caption

                        val mediaType = postItem.media_type
                        // An album gives one slide per carousel entry: a video slide when that
                        // entry has video versions, otherwise an image slide. Video slides play
                        // the proxy-cache URL but keep the original URL for downloading.
                        val slideItemsList = if(mediaType != null && mediaType == FalconMediaType.ALBUM.value) {
                            postItem.carousel_media.map { item ->
                                if(item.video_versions != null && item.video_versions.isNotEmpty()) {
                                    val cacheProxy = App.instance.proxyCacheServer
                                    val video = item.video_versions[0]
                                    val proxyVideo = cacheProxy.getProxyUrl(video.url)
                                    VideoMediaItem(Uri.parse(proxyVideo), video.url)
                                } else
                                    ImageMediaItem(item.image_versions2.highImageUrl)
                            }
                        } else if(mediaType != null && mediaType == FalconMediaType.VIDEO.value) {
                            val cacheProxy = App.instance.proxyCacheServer
                            // Video type uses only the first listed video version.
                            val video = postItem.video_versions[0]
                            val proxyVideo = cacheProxy.getProxyUrl(video.url)
                            listOf(VideoMediaItem(Uri.parse(proxyVideo), video.url))
                        } else
                            listOf(ImageMediaItem(postItem.highImageUrl))


                        // postValue lets the slide observer apply the list on the main thread
                        // regardless of the callback's thread.
                        slideItems.postValue(slideItemsList)

                        if(activityData.showComments) {
                            // Removing observers first leaves a single paged list feeding the
                            // adapter if the callback runs again.
                            if(liveList != null)
                                liveList!!.removeObservers(this)

                            // Comments are queried by current user, fUserPk (0 if null), post id,
                            // and profile picture and username ("" if null).
                            liveList = LivePagedListBuilder(App.instance.database.postCommentersAUDao().commentsListFor(App.instance.dataRepository.currentUserPk1,
                                    activityData.fUserPk ?: 0L, postItem.id, activityData.fUserProfilePic ?: "",
                                    activityData.fUsername ?: ""), pageSize).build()

                            liveList!!.observe(this, commentsObserver)
                        }
                    }
                })
        } else if(activityData.mediaUrl != null) {
            // Direct-URL mode shows only the download button and pins the toolbar with the
            // no-scroll flag.
            downloadButton.visibility = View.VISIBLE
            val toolbar = findViewById<View>(R.id.toolbar)
            val params = toolbar.layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
            toolbar.layoutParams = params

            // isMediaVideo selects a proxied video slide; otherwise the URL is shown as an image.
            val slideItemsList =
                if(activityData.isMediaVideo) {
                    val cacheProxy = App.instance.proxyCacheServer
                    val proxyVideo = cacheProxy.getProxyUrl(activityData.mediaUrl)
                    listOf(VideoMediaItem(Uri.parse(proxyVideo), activityData.mediaUrl))
                } else
                    listOf(ImageMediaItem(activityData.mediaUrl))
            slideItems.postValue(slideItemsList)
        }

        downloadButton.setOnClickListener {
            // The file name base is fUsername or, when null, the current time in milliseconds;
            // image and video calls differ only in the fourth argument.
            val currentSlideItem = slideItems.value!![posterSlider.currentSlidePosition]
            when(currentSlideItem) {
                is ImageMediaItem -> {
                    val mediaUrl = currentSlideItem.url
                    MediaUtils.downloadAndSave(
                        this, mediaUrl,
                        activityData.fUsername ?: System.currentTimeMillis().toString(), false, false
                    )
                }
                is VideoMediaItem -> {
                    val mediaUrl = currentSlideItem.url
                    MediaUtils.downloadAndSave(
                        this, mediaUrl,
                        activityData.fUsername ?: System.currentTimeMillis().toString(), true, false
                    )
                }
            }

        }

        slideItems.observe(this) {
            // Indicators are hidden for zero or one slide and shown for two or more.
            if(it.size > 1)
                posterSlider.setHideIndicators(false)
            else
                posterSlider.setHideIndicators(true)

            posterSlider.setPosters(it)
        }
    }

    /**
     * Each new page list is handed to the adapter on the main-thread executor, and skipped once
     * the activity is finishing; the default progress view is hidden first.
     */
    private val commentsObserver = object : Observer<PagedList<MediaViewCommentAdapterData>> {
        override fun onChanged(comments: PagedList<MediaViewCommentAdapterData>) {
            App.instance.executors.mainThreadExecutor.execute {
                if(!isFinishing) {
                    hideProgressDefault()
                    pagingAdapter.submitList(comments)
                }
            }
        }
    }
}
