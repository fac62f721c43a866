/*
 * Shows one post or story in a media insight list and opens it when tapped. bind uses the content
 * type to choose what is shown: the post image with like and comment counts, or the story image
 * with a single view count. It then wires the row, enlarge and download buttons. Posts open a
 * media viewer with their id passed as JSON. Stories go through openStoryViewActivity, which reads
 * a window of up to 50 stories from the database in a coroutine and starts the story viewer on the
 * UI thread. The container's context must be a BaseActivity, because every click handler casts it
 * to one.
 */
package app.falcon.app.viewmodels

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.mediadetail.MediaDetailContentData
import fma.app.activities.mediaview.MediaViewActivity
import fma.app.activities.mediaview.MediaViewActivityData
import fma.app.activities.storyview.StoryViewActivity
import fma.app.activities.storyview.StoryViewActivityData
import fma.app.enums.StatsType
import fma.app.fragments.story.StoryViewFragmentData
import fma.app.models.MediaOrderData
import fma.app.util.GeneralUtil
import fma.app.util.MediaUtils
import fma.app.util.extensions.loadImageWithContext
import fma.appdata.room.dao.getStoriesListWithType
import fma.appdata.room.tables.BaseFalconStoryData
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.StoryTrayAU
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Looks up its child views once, at construction, so the container must hold every id below.
 * contentData decides post or story handling for each bind.
 */
class MediaInsightViewHolder(
    val container: ViewGroup,
    val contentData: MediaDetailContentData
) {

    private val actionText = container.findViewById<TextView>(R.id.tv_action)
    private val actionIcon = container.findViewById<ImageView>(R.id.iv_action)
    private val action2Text = container.findViewById<TextView>(R.id.tv_action2)
    private val action2Icon = container.findViewById<ImageView>(R.id.iv_action2)
    private val postImage = container.findViewById<ImageView>(R.id.iv_post)
    private val storyImage = container.findViewById<ImageView>(R.id.iv_story)
    private val downloadButton = container.findViewById<ImageButton>(R.id.iv_download)
    private val enlargeButton = container.findViewById<ImageButton>(R.id.iv_enlarge)

    /**
     * Any type other than POST is handled as a story. Calling bind again replaces the earlier
     * click listeners, since each view keeps only its latest listener.
     */
    fun bind(mediaData: MediaOrderData, position: Int) {

        if (contentData.type == StatsType.POST) {
            loadImageWithContext(container.context,
                mediaData.mediaUrl,
                postImage,
                R.drawable.nodata,
                contentData.orderType.proNeeded
            )
            actionIcon.setImageResource(R.drawable.like_action)

            // Only one of the two image views is visible at a time; the story branch reverses
            // these two settings.
            postImage.visibility = View.VISIBLE
            storyImage.visibility = View.GONE

            // The second count (comments) appears only for posts; the story branch hides both its
            // text and its icon.
            action2Text.visibility = View.VISIBLE
            action2Icon.visibility = View.VISIBLE
            action2Icon.setImageResource(R.drawable.comment_action)
            enlargeButton.visibility = View.VISIBLE
            setCountText(action2Text, mediaData.actionCount2)
        } else {
            loadImageWithContext(container.context,
                mediaData.mediaUrl,
                storyImage,
                R.drawable.nodata,
                contentData.orderType.proNeeded
            )
            actionIcon.setImageResource(R.drawable.view_action)

            postImage.visibility = View.GONE
            storyImage.visibility = View.VISIBLE

            action2Text.visibility = View.GONE
            action2Icon.visibility = View.GONE

            enlargeButton.visibility = View.VISIBLE
        }
        // The first count is set in both branches: likes for posts, views for stories.
        setCountText(actionText, mediaData.actionCount)

        // The row and the enlarge button lead to the same place: the media viewer keyed by the
        // post id for posts, or the story viewer for stories, where the adapter position picks the
        // story window.
        container.setOnClickListener {
            if (contentData.type == StatsType.POST) {
                val intent = Intent(container.context as BaseActivity, MediaViewActivity::class.java)
                intent.putExtra(
                    "data",
                    MediaUtils.gson.toJson(MediaViewActivityData(mediaId = mediaData.id))
                )
                (container.context as BaseActivity).startActivity(intent)
            } else {
                openStoryViewActivity(mediaData, container.context as BaseActivity, position)
            }
        }
        enlargeButton.setOnClickListener {
            if (contentData.type == StatsType.POST) {
                val intent = Intent(container.context as BaseActivity, MediaViewActivity::class.java)
                intent.putExtra(
                    "data",
                    MediaUtils.gson.toJson(MediaViewActivityData(mediaId = mediaData.id))
                )
                (container.context as BaseActivity).startActivity(intent)
            } else {
                openStoryViewActivity(mediaData, container.context as BaseActivity, position)
            }
        }
        // Prefers the video URL when it is set, and the boolean tells downloadAndSave whether it
        // is saving a video. A null or blank video URL falls back to the image URL.
        downloadButton.setOnClickListener {
            MediaUtils.downloadAndSave(
                container.context as BaseActivity,
                if (mediaData.videoUrl.isNullOrBlank())
                    mediaData.mediaUrl
                else
                    mediaData.videoUrl,
                mediaData.id,
                !mediaData.videoUrl.isNullOrBlank(),
                contentData.orderType.proNeeded
            )
        }
    }

    /**
     * Builds the story viewer's input from the local database rather than passing only an id. It
     * preloads the tapped media, reads at most 50 of this user's stories around position, wraps
     * each one as a tray entry with its story and user data, and starts StoryViewActivity with the
     * serialized result.
     */
    private fun openStoryViewActivity(
        mediaData: MediaOrderData,
        activity: BaseActivity,
        position: Int
    ) {
        // Uses the same video-first choice as the download button, and Glide preloads that URL
        // while the database work runs.
        val url = if (mediaData.videoUrl.isNullOrBlank())
            mediaData.mediaUrl
        else
            mediaData.videoUrl

        Glide.with(activity).load(url).preload()

        // The database reads run in a coroutine off the main thread; GlobalScope ties it to no
        // activity lifecycle.
        GlobalScope.launch {
            val storyCount = App.instance.database.userStoriesAUDao().storyCount(contentData.pk)
            // Load a window of at most 50 stories around the tapped position
            val startPos = if (storyCount < 50)
                // With fewer than 50 stories, the whole list fits in one window starting at 0.
                0
            else {
                // Otherwise the window places the tapped story 25 entries in, clamped at both
                // ends. Example: with 120 stories, position 100 gives 125 >= 120, so start is 70
                // and the tapped index is 30. With 200 stories, position 60 gives start 35 and
                // index 25. Position 10 gives start 0 and index 10.
                if (position > 50) {
                    if (position + 25 >= storyCount)
                        // Moves the window so that it ends at the last story; because position is
                        // below storyCount, the tapped index stays below 50.
                        storyCount - 50
                    else
                        position - 25
                } else {
                    if (position <= 25)
                        0
                    else
                        position - 25
                }
            }
            // Reads up to 50 stories from startPos for this user and order type; this offset must
            // match the one subtracted for the tapped index below.
            val userStories =
                App.instance.database.userStoriesAUDao().getStoriesListWithType(
                    contentData.pk,
                    contentData.orderType,
                    startPos,
                    50
                )
            // Username, full name and picture come from the cached app user list. If that list has
            // no value or lacks this pk, orEmpty fills these fields.
            val tappedUserData = App.instance.dataRepository.appUsersLive.value
                    ?.firstOrNull { it.pk == contentData.pk }

            // All stories go into a single fragment entry for this user; the last argument is the
            // tapped story's index inside the loaded window.
            val startedStory = StoryViewActivityData(
                listOf(
                    StoryViewFragmentData(
                        userStories.map { userStory ->
                            AUStoryTrayWithStoryDataAndUser(
                                StoryTrayAU(
                                    userStory.userPk,
                                    userStory.storyId,
                                    userStory.userPk,
                                    0L
                                ),
                                BaseFalconStoryData(
                                    userStory.storyId,
                                    userStory.userPk,
                                    userStory.storyIdWithPk,
                                    userStory.takenAt,
                                    userStory.expiringAt,
                                    userStory.mediaType,
                                    userStory.code,
                                    userStory.mediaUrl,
                                    userStory.mediaWidth,
                                    userStory.mediaHeight,
                                    userStory.hasAudio,
                                    userStory.videoDuration,
                                    userStory.videoType,
                                    userStory.videoUrl,
                                    userStory.videoId,
                                    userStory.videoWidth,
                                    userStory.videoHeight,
                                    userStory.creationTime,
                                    userStory.updateTime
                                ),
                                BaseFalconUserData(
                                    userStory.userPk,
                                    tappedUserData?.username.orEmpty(),
                                    tappedUserData?.fullName.orEmpty(),
                                    tappedUserData?.profilePicUrl.orEmpty()
                                )
                            )
                        }
                    )
                ),
                contentData.pk,
                contentData.pk,
                0,
                (position - startPos)
            )
            // The activity start is posted back to the UI thread, because the coroutine runs on a
            // background thread.
            activity.runOnUiThread {
                val intent = Intent(activity, StoryViewActivity::class.java)
                intent.putExtra(
                    "storyData",
                    GeneralUtil.serialize(startedStory)
                )
                // Started for a result with request code 1230, which is the code the calling
                // activity sees in onActivityResult.
                activity.startActivityForResult(intent, 1230)
            }
        }
    }

    /**
     * Story counts of zero or below show a dash, while post counts are always shown as numbers,
     * even when zero.
     */
    private fun setCountText(view: TextView, count: Int) {
        view.text = if (count > 0 || contentData.type == StatsType.POST)
            count.toString()
        else
            "—"
    }
}
