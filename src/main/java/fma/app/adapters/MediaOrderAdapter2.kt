/*
 * Shows paged MediaOrderData items as grid cells for one user profile tab. STORY cells get a story
 * image and one view count; other tabs get a post image with like and comment counts and a media
 * type badge. onCreateViewHolder sizes each cell from the parent width and the tab's column count.
 * onBindViewHolder shows a progress indicator for items not loaded yet and otherwise calls
 * bindMedia. bindMedia may ask the view model for the next page of posts and sets a click that
 * opens MediaViewActivity with JSON-encoded MediaViewActivityData.
 */
package fma.app.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.mediaview.MediaViewActivity
import fma.app.activities.mediaview.MediaViewActivityData
import fma.app.customview.MyProgressDialog
import fma.app.enums.FalconMediaType
import fma.app.enums.UserProfileTabs
import fma.app.fragments.fuserprofile.UserProfileMediaData
import fma.app.models.MediaOrderData
import fma.app.util.GeneralUtil
import fma.app.util.MediaUtils
import fma.app.util.extensions.loadImage
import app.falcon.app.viewmodels.UserProfileViewModel
import java.util.Random
import java.util.UUID

class MediaOrderAdapter2(private val userProfileMediaData: UserProfileMediaData, val activity: BaseActivity, val viewModel: UserProfileViewModel) :
    PagedListAdapter<MediaOrderData, MediaOrderAdapter2.MediaOrderViewHolder>(DIFF_CALLBACK) {
    /**
     * Both values are taken from the tab once, at construction; proNeeded is passed to every
     * loadImage call.
     */
    private val tabType: UserProfileTabs = userProfileMediaData.type
    private val proNeeded: Boolean = userProfileMediaData.type.proNeeded
    init {
        Random().nextInt(Int.MAX_VALUE)
    }
    /**
     * Holds the positions for which bindMedia has already called loadPosts; hasSelectedItems
     * reports whether any such request was made.
     */
    private val selectedPositions = mutableSetOf<Int>()
    private var paginationEnabled = true
    /**
     * While this is false, bindMedia never calls loadPosts, whatever position is bound.
     */
    fun setPaginationEnabled(enabled: Boolean) {
        paginationEnabled = enabled
    }

    val isPaginationEnabled: Boolean
        get() = paginationEnabled

    fun hasSelectedItems(): Boolean {
        return selectedPositions.size > 0
    }


    private fun bindMedia(holder: MediaOrderViewHolder, data: MediaOrderData, position: Int) {
        // Load the next page once, when the item six places from the end is bound
        if (paginationEnabled && userProfileMediaData.type == UserProfileTabs.POSTS && position == itemCount - 6) {
            // Rebinding the same position, as after scrolling back, finds it in the set and makes
            // no second request. With 30 items position 24 triggers; once the list grows to 60,
            // position 54 becomes the new trigger.
            if (!selectedPositions.contains(position)) {
                selectedPositions.add(position)
                viewModel.loadPosts(activity)
            }
        }

        // Every visibility is set in both branches because a recycled holder may still carry the
        // other layout's state.
        if (tabType != UserProfileTabs.STORY) {
            loadImage(activity, data.mediaUrl, holder.postImage, R.drawable.nodata, proNeeded)
            holder.actionIcon.setImageResource(R.drawable.like_action)
            holder.postImage.visibility = View.VISIBLE
            holder.storyImage.visibility = View.GONE
            holder.actionCount2Text.visibility = View.VISIBLE
            holder.actionIcon2.visibility = View.VISIBLE
            holder.actionIcon2.setImageResource(R.drawable.comment_action)
            setActionCount(holder.actionCount2Text, data.actionCount2)

            // The stored mediaType value is matched against FalconMediaType entries; an unknown
            // value, or an entry whose drawableRes is 0, hides the badge.
            val mediaType = FalconMediaType.values().firstOrNull { it.value == data.mediaType }
            val iconRes = mediaType?.drawableRes ?: 0
            if (iconRes != 0) {
                holder.mediaTypeIcon.setImageResource(iconRes)
                holder.mediaTypeIcon.visibility = View.VISIBLE
            } else {
                holder.mediaTypeIcon.visibility = View.GONE
            }
        } else {
            loadImage(activity, data.mediaUrl, holder.storyImage, R.drawable.nodata, proNeeded)
            holder.actionIcon.setImageResource(R.drawable.view_action)
            holder.postImage.visibility = View.GONE
            holder.storyImage.visibility = View.VISIBLE
            holder.actionCount2Text.visibility = View.GONE
            holder.actionIcon2.visibility = View.GONE
            holder.mediaTypeIcon.visibility = View.GONE
        }

        setActionCount(holder.actionText, data.actionCount)

        // The listener is replaced on each bind so that it captures this item's data rather than a
        // recycled holder's earlier item.
        holder.container.setOnClickListener {
            if (tabType == UserProfileTabs.STORY) {
                val mediaViewActivity = MediaViewActivity::class.java
                val intent = Intent(activity, mediaViewActivity)
                // The video URL wins when it is non-blank and isMediaVideo follows the same test,
                // so a videoUrl of "" or null opens mediaUrl as an image.
                val viewData = MediaViewActivityData(
                    mediaUrl = data.videoUrl.takeIf { !it.isNullOrBlank() } ?: data.mediaUrl,
                    isMediaVideo = !data.videoUrl.isNullOrBlank()
                )
                // The receiving activity gets the data as a JSON string under the key "data",
                // built with MediaUtils.gson.
                intent.putExtra("data", MediaUtils.gson.toJson(viewData))
                activity.startActivity(intent)
            } else {
                val mediaViewActivity = MediaViewActivity::class.java
                val intent = Intent(activity, mediaViewActivity)
                // Non-story tabs pass the media id and the profile owner's picture, pk and
                // username from viewModel.fUserLiveData; comments are shown on opening only from
                // the COMMENT tab.
                val viewData = MediaViewActivityData(
                    mediaId = data.id,
                    isMediaVideo = data.mediaType == FalconMediaType.VIDEO.value,
                    fUserProfilePic = viewModel.fUserLiveData.value!!.profilePicUrl,
                    fUserPk = viewModel.fUserLiveData.value!!.pk,
                    showComments = tabType == UserProfileTabs.COMMENT,
                    fUsername = viewModel.fUserLiveData.value!!.username
                )

                intent.putExtra("data", MediaUtils.gson.toJson(viewData))
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Only a STORY cell with a count of zero or below shows a dash; every other case goes through
     * MediaUtils.formatCount, so a post with 0 likes shows the formatted 0.
     */
    private fun setActionCount(view: TextView, count: Int) {
        if (count <= 0) {
            if (tabType == UserProfileTabs.STORY)
                view.text = "—"
            else
                view.text = MediaUtils.formatCount(count.toLong())
        }
        else {
            view.text = MediaUtils.formatCount(count.toLong())
        }
    }

    override fun onBindViewHolder(holder: MediaOrderViewHolder, position: Int) {
        val data = getItem(position)
        // A null item is a paging placeholder that has not loaded yet; the cell shows progress and
        // returns without binding.
        if (data == null) {
            MyProgressDialog.show(holder.container)
            return
        }
        bindMedia(holder, data, position)
        // Hiding after each real bind clears a progress indicator left on a recycled holder that
        // earlier showed a placeholder.
        MyProgressDialog.hide(holder.container)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaOrderViewHolder {
        val finalView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_media_order, parent, false)
        val finalViewGroup = finalView as ViewGroup
        val width = parent.width
        // There is one 8 dp gap between each pair of columns. For example, with a parent 1080 px
        // wide, 3 columns and dpToPx(16) returning 44, itemWidth is (1080 - 44) / 3 = 345 and the
        // tab's findHeight(345) gives the cell height.
        val equalSpaceWidth = userProfileMediaData.type.columns - 1
        val itemWidth = (width - GeneralUtil.dpToPx(8 * equalSpaceWidth)) / userProfileMediaData.type.columns
        finalViewGroup.layoutParams.height = userProfileMediaData.type.findHeight(itemWidth)
        return MediaOrderViewHolder(finalViewGroup)
    }

    /**
     * Looks up the child views of item_media_order once per holder; container is the inflated
     * root, which also takes the click listener and the progress indicator.
     */
    inner class MediaOrderViewHolder(view: ViewGroup) : RecyclerView.ViewHolder(view) {
        val container: ViewGroup = view
        val actionText: TextView = itemView.findViewById(R.id.tv_action)
        val actionIcon: ImageView = itemView.findViewById(R.id.iv_action)
        val actionCount2Text: TextView = itemView.findViewById(R.id.tv_action2)
        val actionIcon2: ImageView = itemView.findViewById(R.id.iv_action2)
        val postImage: ImageView = itemView.findViewById(R.id.iv_post)
        val storyImage: ImageView = itemView.findViewById(R.id.iv_story)
        val mediaTypeIcon: ImageView = itemView.findViewById(R.id.iv_media_type)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MediaOrderData>() {
            // Every field shown or used by a cell is compared, so a change in any of them
            // rebinds the item.
            override fun areContentsTheSame(oldItem: MediaOrderData, newItem: MediaOrderData): Boolean =
                oldItem.id == newItem.id &&
                        oldItem.actionCount == newItem.actionCount &&
                        oldItem.mediaUrl == newItem.mediaUrl &&
                        oldItem.actionCount2 == newItem.actionCount2 &&
                        oldItem.mediaType == newItem.mediaType &&
                        oldItem.videoUrl == newItem.videoUrl

            // Identity is the id alone, so a changed count or URL on the same id is treated as an
            // update of that item, not as a new item.
            override fun areItemsTheSame(oldItem: MediaOrderData, newItem: MediaOrderData) =
                oldItem.id == newItem.id
        }
    }
    override fun getItemId(position: Int): Long {
        return getItem(position)?.id?.hashCode()?.toLong() ?: UUID.randomUUID().hashCode().toLong()
    }
}
