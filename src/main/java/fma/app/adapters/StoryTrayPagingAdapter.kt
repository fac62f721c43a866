/*
 * Shows a horizontally paged list of story trays, where each adapter position holds the list of
 * story items for one tray. On bind, the row shows the first unseen item (from
 * firstUnseenLocalIndex) with its media and owner, draws one progress bar per item, and wires taps
 * to the story viewer, the profile screen and a download. updateData swaps in the whole list plus
 * the timestamp sent to the viewer. When paging is enabled, a refresh runs half a second after the
 * most recent bind and asks the API controller to update nearby trays whose items lack data.
 */
package fma.app.adapters

import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.storyview.StoryViewActivity
import fma.app.customview.CustomBarView
import fma.app.util.GeneralUtil
import fma.app.util.MediaUtils
import fma.app.util.ProfileNavigator
import fma.app.util.extensions.firstUnseenLocalIndex
import fma.app.util.extensions.loadImage
import app.falcon.app.viewmodels.IncognitoViewModel
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser
import app.falcon.callUserStoryFeedUpdateRoom

import java.io.Serializable
import java.util.UUID

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

internal class StoryTrayPagingAdapter(
        private val baseActivity: BaseActivity,
        storyTrayVM: IncognitoViewModel
) : RecyclerView.Adapter<StoryTrayPagingAdapter.StoryTrayViewHolder>() {

    /**
     * Outer index is the adapter position; each inner list holds one tray's items, and tray
     * identity (pk, fUserPk) is read from element 0.
     */
    private var trays: List<List<AUStoryTrayWithStoryDataAndUser>> = listOf()
    /**
     * False until setPagingEnabled(true), so checkNextItems returns at once by default.
     */
    private var pagingEnabled = false
    /**
     * Unix time in seconds, passed to the viewer as the "time" extra and replaced by each
     * updateData call.
     */
    private var timestamp = System.currentTimeMillis() / 1000
    /**
     * Handler() with no looper attaches to the creating thread's looper. One instance is shared by
     * every bind, so removeCallbacksAndMessages(null) in onBindViewHolder drops the refresh queued
     * by the previous bind.
     */
    private var handler = Handler()

    /**
     * Only the upper bound is checked, so callers pass non-negative positions; past the end it
     * yields null instead of throwing.
     */
    private fun getItemsAt(position: Int): List<AUStoryTrayWithStoryDataAndUser>? {
        if (position >= trays.size) return null
        return trays[position]
    }

    /**
     * With no trays loaded this does nothing. The Glide preload only warms the cache when both
     * indices are in range; the viewer is launched with request code 1230 either way.
     */
    private fun openStory(mainIndex: Int, currentIndex: Int) {
        if (trays.isNotEmpty()) {
            if (trays.size > mainIndex && trays[mainIndex].size > currentIndex) {
                Glide.with(baseActivity).load(trays[mainIndex][currentIndex].story?.mediaUrl).preload()
            }
            baseActivity.startActivityForResult(Intent(baseActivity, StoryViewActivity::class.java)
                    .apply {
                        putExtra("indexMain", mainIndex)
                        putExtra("indexCurrent", currentIndex)
                        // One (tray pk, user pk) pair per adapter position, in adapter order, so
                        // the viewer can use indexMain as an index into this array.
                        val pks = trays.map { tray -> Pair(tray[0].tray.pk, tray[0].tray.fUserPk) }
                        putExtra("pks", pks.toTypedArray() as Serializable)

                        putExtra("time", timestamp)
                    }, 1230)
        }
    }


    private fun bindStoryPreview(
            list: List<AUStoryTrayWithStoryDataAndUser>,
            i: Int,
            holder: StoryTrayPagingAdapter.StoryTrayViewHolder
    ) {
        val item = list[i]

        loadImage(baseActivity, item.story?.mediaUrl, holder.mediaImage, R.color.color_on_background)

        // fUser may be null, so every read uses this?. and the placeholder drawable shows when
        // there is no picture.
        item.fUser.apply {
            loadImage(baseActivity, this?.profilePicUrl, holder.profileImage, R.drawable.user)
            // fUser is read again at click time; a null user makes the tap do nothing, otherwise
            // its four fields are copied into the short output model that ProfileNavigator
            // expects.
            holder.profileContainer.setOnClickListener {
                val fUser = item.fUser
                if (fUser != null) {
                    val shortObject = FalconUserShortOutput().apply {
                        pk = fUser.pk
                        username = fUser.username
                        full_name = fUser.fullName
                        profile_pic_url = fUser.profilePicUrl
                    }
                    ProfileNavigator.openProfile(shortObject, baseActivity)
                }
            }
            holder.userNameView.text = this?.username
            holder.fullNameView.text = this?.fullName
        }
    }


    /**
     * A single-item tray hides the bars. Otherwise one CustomBarView is built per item and tagged
     * with its mediaId; bars before i get setColor(false), and bar i and later get setColor(true).
     */
    private fun bindProgressBars(
            list: List<AUStoryTrayWithStoryDataAndUser>,
            holder: StoryTrayViewHolder,
            i: Int
    ) {
        if (list.size == 1) {
            holder.barsContainer.visibility = View.GONE
        } else {
            holder.barsContainer.visibility = View.VISIBLE
            // Holders are recycled, so bars from the tray bound earlier must be cleared or they
            // would pile up.
            holder.barsContainer.removeAllViews()
            for (index in list.indices) {
                val bar = CustomBarView(baseActivity)
                bar.tag = list[index].tray.mediaId
                if (index < i)
                    bar.setColor(false)
                else
                    bar.setColor(true)
                // Zero width with weight 1 splits the container width evenly across all bars.
                bar.layoutParams =
                        LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                // Margins shrink as the bar count grows. Over 25 items gives 1dp at the end only,
                // 16 to 25 gives 1dp on each side, 11 to 15 gives 2dp, and up to 10 gives 4dp. For
                // example, 12 items leave a 4dp gap between neighbouring bars.
                if (list.size > 25) {
                    (bar.layoutParams as LinearLayout.LayoutParams).marginEnd =
                            GeneralUtil.dpToPx(1)
                    (bar.layoutParams as LinearLayout.LayoutParams).marginStart = 0
                } else if (list.size > 15) {
                    (bar.layoutParams as LinearLayout.LayoutParams).marginEnd =
                            GeneralUtil.dpToPx(1)
                    (bar.layoutParams as LinearLayout.LayoutParams).marginStart =
                            GeneralUtil.dpToPx(1)
                } else if (list.size > 10) {
                    (bar.layoutParams as LinearLayout.LayoutParams).marginEnd =
                            GeneralUtil.dpToPx(2)
                    (bar.layoutParams as LinearLayout.LayoutParams).marginStart =
                            GeneralUtil.dpToPx(2)
                } else {
                    (bar.layoutParams as LinearLayout.LayoutParams).marginEnd =
                            GeneralUtil.dpToPx(4)
                    (bar.layoutParams as LinearLayout.LayoutParams).marginStart =
                            GeneralUtil.dpToPx(4)
                }
                holder.barsContainer.addView(bar)
            }
        }
    }


    // Refreshes the first incomplete story of each tray around the given position.
    private suspend fun checkNextItems(i: Int, holder: StoryTrayViewHolder) {
        if (!pagingEnabled) return
        // Positions 0 to 3 are never refreshed.
        if (i <= 3) return
        // Scans one position back and three ahead; for i = 10 that is 9 through 13, and positions
        // past the end return null and are skipped.
        for (position in i - 1..i + 3) {
            try {
                val currentFriend = getItemsAt(position)
                if (currentFriend != null && currentFriend.isNotEmpty()) {
                    // The first item missing its story or user, or with takenAt 0, triggers one
                    // update for that tray's pk and user pk; the break keeps it to one call per
                    // tray.
                    for (user in currentFriend) {
                        if (user.story == null || user.fUser == null || user.story?.takenAt == 0L) {
                            App.instance.falconApiController.forUser(user.tray.pk).callUserStoryFeedUpdateRoom(user.tray.fUserPk)
                            break
                        }
                    }
                }
            } catch (ignore: Throwable) {
            }
        }
    }

    override fun onBindViewHolder(holder: StoryTrayViewHolder, position: Int) {
        val list = getItemsAt(position)
        if (list != null && list.isNotEmpty()) {
            // This one index drives the preview, the bar colours, the viewer's start item and the
            // download.
            val unseenIndex = list.firstUnseenLocalIndex()
            bindStoryPreview(list, unseenIndex, holder)
            bindProgressBars(list, holder, unseenIndex)
            holder.enlargeImage.setOnClickListener {
                openStory(position, unseenIndex)
            }
            holder.mediaImage.setOnClickListener {
                openStory(position, unseenIndex)
            }
            holder.profilePicContainer.setOnClickListener {
                openStory(position, unseenIndex)
            }
            holder.downloadButton.setOnClickListener {
                // Counts as a video when videoUrl is non-blank, in which case the video URL is
                // saved; otherwise the image URL is saved. The file is named by username, falling
                // back to the current milliseconds.
                val isVideo = !list[unseenIndex].story?.videoUrl.isNullOrBlank()
                MediaUtils.downloadAndSave(
                        baseActivity,
                        if (isVideo) list[unseenIndex].story?.videoUrl else list[unseenIndex].story?.mediaUrl,
                        list[unseenIndex].fUser?.username ?: System.currentTimeMillis().toString(),
                        isVideo,
                        false
                )
            }
        }
        // Cancelling first means fast scrolling queues only the refresh for the last bound
        // position, once binds pause for 500ms.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(
                {
                    // GlobalScope.launch with no context runs on Dispatchers.Default, off the main
                    // thread.
                    GlobalScope.launch {
                        checkNextItems(position, holder)
                    }
                }, 500L)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryTrayViewHolder =
            StoryTrayViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_secret_story, parent, false))


    /**
     * Replaces the whole list with no diffing, so every row is rebound.
     */
    fun updateData(data: List<List<AUStoryTrayWithStoryDataAndUser>>, time: Long) {
        trays = data
        timestamp = time
        notifyDataSetChanged()
    }

    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

    override fun getItemCount(): Int = trays.size
    /**
     * The id is the hash of "pk_fUserPk" from the tray's first item. An empty or out-of-range
     * position gets a new random id on each call.
     */
    override fun getItemId(position: Int): Long {
        val items = getItemsAt(position)
        if (items != null && items.isNotEmpty()) {
            return "${items[0].tray.pk}_${items[0].tray.fUserPk}".hashCode().toLong()
        }
        return UUID.randomUUID().hashCode().toLong()
    }


    /**
     * Looks up the views of item_secret_story once per holder so that binds reuse them.
     */
    inner class StoryTrayViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val rootView: View = v
        val profileImage: CircleImageView = itemView.findViewById(R.id.iv_profile)
        val profileContainer: LinearLayout = itemView.findViewById(R.id.ly_profile)
        val profilePicContainer: RelativeLayout = itemView.findViewById(R.id.ly_profile_pic)
        val userNameView: TextView = itemView.findViewById(R.id.user_name)
        val fullNameView: TextView = itemView.findViewById(R.id.full_name)
        val mediaImage: ImageView = itemView.findViewById(R.id.iv_media)
        val barsContainer: LinearLayout = itemView.findViewById(R.id.ly_bars_container)
        val enlargeImage: ImageView = itemView.findViewById(R.id.iv_enlarge)
        val downloadButton: ImageButton = itemView.findViewById(R.id.iv_download)
    }

}
