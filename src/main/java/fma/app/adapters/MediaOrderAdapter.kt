/*
 * Binds paged media-order rows into a list, each showing a thumbnail plus one count for stories or
 * two counts for posts. The constructor's ordering data fixes the type, the pro requirement and
 * the detail-page flag for the adapter's whole life. A row is bound from its paged item; while the
 * item is still a placeholder, the row shows a progress indicator instead. Tapping a row either
 * opens the buy-pro dialog or starts the media detail screen, passing the ordering key and the
 * tapped position as JSON.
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
import fma.app.activities.mediadetail.MediaDetailContentData
import fma.app.activities.mediadetail.MediaDetailViewActivity
import fma.app.billing.SubscriptionUtil
import fma.app.customview.MyProgressDialog
import fma.app.enums.BuyProDialogType
import fma.app.enums.FalconMediaType
import fma.app.enums.StatsType
import fma.app.fragments.homepage.statistics.ordering.StatsOrderingData
import fma.app.models.MediaOrderData
import fma.app.util.MediaUtils
import fma.app.util.GeneralUtil
import fma.app.util.extensions.loadImage
import java.util.Random
import java.util.UUID

class MediaOrderAdapter(val statsOrderingData: StatsOrderingData, val activity: BaseActivity) : PagedListAdapter<MediaOrderData, MediaOrderAdapter.ViewHolder>(
    diffCallback
) {
    init {
        Random().nextInt(Int.MAX_VALUE)
    }

    /**
     * These values are read once when the adapter is built, and every bind and click uses them.
     */
    private val type = statsOrderingData.type
    private val proNeeded = statsOrderingData.orderType.proNeeded
    private val detailPage = statsOrderingData.isDetailPage

    inner class ViewHolder(v: ViewGroup) : RecyclerView.ViewHolder(v) {
        val itemContainer = v
        val actionText = v.findViewById<TextView>(R.id.tv_action)
        val actionIcon = v.findViewById<ImageView>(R.id.iv_action)
        val actionText2 = v.findViewById<TextView>(R.id.tv_action2)
        val actionIcon2 = v.findViewById<ImageView>(R.id.iv_action2)
        val postIcon = v.findViewById<ImageView>(R.id.iv_post)
        val storyIcon = v.findViewById<ImageView>(R.id.iv_story)
        val mediaTypeIcon = v.findViewById<ImageView>(R.id.iv_media_type)
    }

    companion object {
        /**
         * Identity is the id alone. A row that keeps its id but changes a count is therefore
         * treated as the same item with new contents, not as a removal and an insert.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<MediaOrderData>() {
            override fun areItemsTheSame(oldItem: MediaOrderData, newItem: MediaOrderData) =
                oldItem.id == newItem.id

            // Every field the row shows is compared, so a change in any of them rebinds the row.
            override fun areContentsTheSame(oldItem: MediaOrderData, newItem: MediaOrderData) =
                oldItem.id == newItem.id && oldItem.actionCount == newItem.actionCount && oldItem.mediaUrl == newItem.mediaUrl &&
                        oldItem.actionCount2 == newItem.actionCount2 && oldItem.mediaType == newItem.mediaType
        }
    }

    /**
     * Both branches set each view's visibility both ways because a recycled holder keeps whatever
     * the previous item left on it.
     */
    private fun bindItem(holder: MediaOrderAdapter.ViewHolder, data: MediaOrderData, position: Int) {

        if (type == StatsType.POST) {
            loadImage(activity, data.mediaUrl, holder.postIcon, R.drawable.nodata, proNeeded)
            holder.actionIcon.setImageResource(R.drawable.like_action)
            holder.postIcon.visibility = View.VISIBLE
            holder.storyIcon.visibility = View.GONE
            holder.actionText2.visibility = View.VISIBLE
            holder.actionIcon2.visibility = View.VISIBLE
            holder.actionIcon2.setImageResource(R.drawable.comment_action)
            setCountText(holder.actionText2, data.actionCount2)

            // The raw mediaType is matched against each enum's value. An unknown value, or a
            // matching entry whose drawableRes is 0, hides the icon.
            val mediaType = FalconMediaType.values()
                .firstOrNull { x -> data.mediaType == x.value }
            val mediaTypeDrawableRes = mediaType?.drawableRes ?: 0
            if (mediaTypeDrawableRes != 0) {
                holder.mediaTypeIcon.setImageResource(mediaTypeDrawableRes)
                holder.mediaTypeIcon.visibility = View.VISIBLE
            } else {
                holder.mediaTypeIcon.visibility = View.GONE
            }
        } else {
            loadImage(activity, data.mediaUrl, holder.storyIcon, R.drawable.nodata, proNeeded)
            holder.actionIcon.setImageResource(R.drawable.view_action)
            holder.postIcon.visibility = View.GONE
            holder.storyIcon.visibility = View.VISIBLE
            holder.actionText2.visibility = View.GONE
            holder.actionIcon2.visibility = View.GONE
            holder.mediaTypeIcon.visibility = View.GONE
        }

        setCountText(holder.actionText, data.actionCount)

        // The listener is replaced on every bind, so it always captures the holder's current
        // state.
        holder.itemContainer.setOnClickListener {
            if (detailPage) {
                return@setOnClickListener
            }
            // The position is read when the row is tapped rather than when it is bound, because
            // paging can shift items after binding. NO_POSITION means the holder is no longer
            // attached to an item.
            val currentPosition = holder.adapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }

            // A STORY type picks the story dialog; any other type falls to the post dialog.
            if (proNeeded && !SubscriptionUtil.hasOwnedSku()) {
                activity.showBuyProDialog(if (type == StatsType.STORY) BuyProDialogType.STORY_ORDER else BuyProDialogType.POST_ORDER)
            } else {
                val intent = Intent(activity, MediaDetailViewActivity::class.java)
                intent.putExtra(
                    "data",
                    MediaUtils.gson.toJson(
                        MediaDetailContentData(
                            statsOrderingData.pk,
                            statsOrderingData.type,
                            statsOrderingData.orderType,
                            currentPosition
                        )
                    )
                )
                activity.startActivity(intent)
            }
        }
    }

    private fun setCountText(view: TextView, count: Int) {
        // For example, a count of 0 shows "—" on a story but "0" on a post, and a negative story
        // count also shows "—".
        view.text = if (count > 0 || type == StatsType.POST) count.toString() else "—"
    }

    override fun onBindViewHolder(holder: MediaOrderAdapter.ViewHolder, position: Int) {
        // getItem returns null for a placeholder that has not loaded yet. The spinner stays on
        // that row until the item arrives and the row is rebound.
        getItem(position)?.let { item ->
            bindItem(holder, item, position)
            MyProgressDialog.hide(holder.itemContainer)
        } ?: run {
            MyProgressDialog.show(holder.itemContainer)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaOrderAdapter.ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_media_order
                , parent, false).apply {
                    // Row size comes from the type's dp dimensions converted to pixels, so every
                    // row in one adapter has the same fixed size.
                    layoutParams.height = GeneralUtil.dpToPx(type.heightDp)
                    layoutParams.width = GeneralUtil.dpToPx(type.widthDp)
                } as ViewGroup
        )

    /**
     * A loaded item gives a stable id from its id's hashCode. A placeholder gets a random value
     * that differs on every call.
     */
    override fun getItemId(position: Int): Long = getItem(position).let {
        if (it != null) it.id.hashCode().toLong() else UUID.randomUUID().hashCode().toLong()
    }
}
