/*
 * Pages user rows for a media insight list from FalconListsUserData records, showing each user's
 * picture, username and full name, and opens the user's profile on tap. When the list type needs
 * pro and SubscriptionUtil finds no owned SKU, both names are blurred with a software-rendered
 * mask filter and a tap opens the buy-pro dialog instead. The diff callback keys rows on the
 * stored user's pk and fUserPk, so paging updates rebind only rows whose shown fields or counts
 * changed. Null items from the paged list show a progress placeholder until they load.
 */
package fma.app.adapters

import android.graphics.BlurMaskFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.SubscriptionUtil
import fma.app.customview.MyProgressDialog
import fma.app.enums.BuyProDialogType
import fma.app.enums.MediaInsightListTypes
import fma.app.enums.MediaInsightTypes
import fma.app.util.ProfileNavigator
import fma.app.util.extensions.loadImage
import fma.appdata.room.tables.appuser.relations.FalconListsUserData

import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

class MediaInsightUserAdapter(
        val type: MediaInsightTypes,
        private val listType: MediaInsightListTypes,
        val activity: BaseActivity)
    : PagedListAdapter<FalconListsUserData, MediaInsightUserAdapter.MediaInsightUserHolder>(diffCallback) {

    /**
     * One shared instance lets bindUser compare a view's current mask filter against it and skip
     * reapplying the blur; radius 15 with NORMAL blur.
     */
    private val blurFilter = BlurMaskFilter(15f, BlurMaskFilter.Blur.NORMAL)

    /**
     * Read through a getter on every access, so it reflects listType.proNeeded when the row is
     * bound and again when it is tapped.
     */
    private val isProNeeded get() = listType.proNeeded

    private fun bindUser(holder: MediaInsightUserHolder, user: FalconListsUserData) {
        loadImage(activity, user.fUser.profilePicUrl, holder.profilePicView, R.drawable.user, isProNeeded, 5)

        holder.userNameView.text = user.fUser.username
        holder.fullNameView.text = user.fUser.fullName

        holder.itemView.setOnClickListener {
            // Checked at tap time, so a purchase made after the row was bound takes effect without
            // a rebind. VIEWER insights open the story-insight offer; every other type opens the
            // post-insight offer.
            if (isProNeeded && !SubscriptionUtil.hasOwnedSku()) {
                activity.showBuyProDialog(if (type == MediaInsightTypes.VIEWER) BuyProDialogType.STORY_INSIGHT else BuyProDialogType.POST_INSIGHT)
                return@setOnClickListener
            }
            // ProfileNavigator.openProfile takes the short API output type, so the four fields it
            // needs are copied from the stored user into a new instance.
            val shortUserOutput = FalconUserShortOutput().apply {
                username = user.fUser.username
                pk = user.fUser.pk
                profile_pic_url = user.fUser.profilePicUrl
                full_name = user.fUser.fullName
            }
            ProfileNavigator.openProfile(shortUserOutput, activity)
        }

        // Both branches must run on every bind because rows are recycled: a blurred row reused for
        // an unlocked user has its filter cleared here, and a clear row reused for a locked user
        // gets the blur.
        if (SubscriptionUtil.hasOwnedSku() || !isProNeeded) {
            holder.userNameView.paint.maskFilter = null
            holder.fullNameView.paint.maskFilter = null

        } else {
            if (holder.userNameView.paint.maskFilter != blurFilter) {
                // The layer type is switched to software rendering before the blur filter is set
                // on the text paint.
                holder.userNameView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                holder.userNameView.paint.maskFilter = blurFilter
            }
            if (holder.fullNameView.paint.maskFilter != blurFilter) {
                holder.fullNameView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                holder.fullNameView.paint.maskFilter = blurFilter
            }
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<FalconListsUserData>() {
            override fun areItemsTheSame(oldItem: FalconListsUserData, newItem: FalconListsUserData): Boolean {
                // Two records are the same row only when both the stored user's pk and its fUserPk
                // match; one pk paired with two different fUserPk values gives two rows.
                return oldItem.followListAndUser.user.pk == newItem.followListAndUser.user.pk
                        && oldItem.followListAndUser.user.fUserPk == newItem.followListAndUser.user.fUserPk
            }

            // Beyond identity, it compares the username, picture URL and full name under
            // followListAndUser.fUser plus the like, view and comment counts, so a change in a
            // single count is enough to rebind the row.
            override fun areContentsTheSame(oldItem: FalconListsUserData, newItem: FalconListsUserData): Boolean {
                return oldItem.followListAndUser.user.pk == newItem.followListAndUser.user.pk
                        && oldItem.followListAndUser.user.fUserPk == newItem.followListAndUser.user.fUserPk
                        && oldItem.followListAndUser.fUser.username == newItem.followListAndUser.fUser.username
                        && oldItem.followListAndUser.fUser.profilePicUrl == newItem.followListAndUser.fUser.profilePicUrl
                        && oldItem.followListAndUser.fUser.fullName == newItem.followListAndUser.fUser.fullName
                        && oldItem.likeCount == newItem.likeCount
                        && oldItem.viewCount == newItem.viewCount
                        && oldItem.commentCount == newItem.commentCount
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaInsightUserHolder {
        val itemHolder = LayoutInflater.from(parent.context).
                inflate(R.layout.item_insight_user, parent, false)
        return MediaInsightUserHolder(itemHolder)
    }

    override fun onBindViewHolder(holder: MediaInsightUserHolder, position: Int) {
        // getItem returns null for placeholders that paging has not loaded yet; those rows show
        // the progress indicator with the user layout hidden until a later bind brings data.
        val item = getItem(position)
        if (item == null) {
            MyProgressDialog.show(holder.itemView as ViewGroup)
            holder.relUserLayout.visibility = View.GONE

        } else {
            holder.relUserLayout.visibility = View.VISIBLE
            bindUser(holder, item)
            MyProgressDialog.hide(holder.itemView as ViewGroup)
        }
    }

    inner class MediaInsightUserHolder(v: View) : RecyclerView.ViewHolder(v) {
        val relUserLayout:RelativeLayout = v.findViewById(R.id.rel_user)

        init {
            val rlProfile: RelativeLayout = v.findViewById(R.id.ly_profile)
        }

        val profilePicView: CircleImageView = v.findViewById(R.id.profile_pic)
        val userNameView: TextView = v.findViewById(R.id.user_name)
        val fullNameView: TextView = v.findViewById(R.id.full_name)
    }

}
