/*
 * Shows paged rows of users, each with a profile picture, user name, full name and a pair of track
 * and untrack buttons. onBindViewHolder copies each loaded item's fUser into a
 * FalconUserShortOutput and passes it to bindUser. bindUser fills the views, sends row clicks to
 * ProfileNavigator and button clicks to the view model, and picks the visible button by searching
 * trackerList for the user's pk. Rows whose item is not loaded yet (getItem returns null) hide the
 * row layout and show a progress indicator instead. DIFF_CALLBACK tells the paging list which rows
 * are the same user and when a row must be redrawn.
 */
package fma.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.customview.MyProgressDialog
import fma.app.util.ProfileNavigator
import fma.app.util.extensions.loadImage
import app.falcon.app.viewmodels.TrackingUserViewModel
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.relations.FalconListsUserData

import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

/**
 * The adapter only reads trackerList, and only while binding a row. A button change made by the
 * track callback therefore lasts until the row is bound again, and then trackerList decides the
 * buttons once more.
 */
class TrackerListAdapter(val activity: BaseActivity, private val trackerList: List<BaseFalconUserData>, val viewModel: TrackingUserViewModel) : PagedListAdapter<FalconListsUserData, TrackerListAdapter.TrackerListViewHolder>(Companion.DIFF_CALLBACK) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackerListViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_falcon_track_search, parent, false)
        return TrackerListViewHolder(v)
    }

    /**
     * Listeners are set again on every bind, so each click acts on the user currently shown in
     * this recycled holder and not on an earlier one.
     */
    private fun bindUser(holder: TrackerListViewHolder, user: FalconUserShortOutput) {
        loadImage(activity, user.profile_pic_url, holder.profileImage, R.drawable.user)
        holder.userNameView.text = user.username
        holder.fullNameView.text = user.full_name
        holder.rootView.setOnClickListener {
            ProfileNavigator.openProfile(
                    user, activity)
        }
        holder.trackButton.setOnClickListener {
            // The buttons swap only when the callback reports true. On false, the row keeps
            // showing the track button.
            viewModel.trackUser(activity, BaseFalconUserData(user.pk, user.username, user.full_name, user.profile_pic_url), { status ->
                if (status) {
                    holder.trackButton.visibility = View.INVISIBLE
                    holder.untrackButton.visibility = View.VISIBLE
                }
            })
        }
        holder.untrackButton.setOnClickListener {
            // No button change is made here, so the untrack button stays visible unless something
            // else rebinds the row.
            viewModel.requestUntrack(activity, user.pk)
        }
        // This is a linear scan by pk. For example, with trackerList pks [5, 9] and user.pk 9, a
        // match is found, so untrack shows and track is hidden. With user.pk 7, track shows
        // instead.
        val trackedUser = trackerList.firstOrNull { item -> item.pk == user.pk }
        // Both branches set both buttons, because a recycled holder would otherwise keep the
        // previous user's button state. INVISIBLE keeps the hidden button's space, so the layout
        // does not shift.
        if (trackedUser != null) {
            holder.trackButton.visibility = View.INVISIBLE
            holder.untrackButton.visibility = View.VISIBLE
        } else {
            holder.trackButton.visibility = View.VISIBLE
            holder.untrackButton.visibility = View.INVISIBLE
        }
    }

    override fun onBindViewHolder(holder: TrackerListViewHolder, position: Int) {
        val item: FalconListsUserData? = getItem(position)
        if (item == null) {
            // The `as` cast throws ClassCastException if the inflated root is not a ViewGroup.
            MyProgressDialog.show(holder.rootView as ViewGroup)
            holder.rowLayout.visibility = View.GONE
        } else {
            holder.rowLayout.visibility = View.VISIBLE
            // Only the four fields bindUser reads are copied. Any other field of userData keeps
            // its default.
            val userData = FalconUserShortOutput()
            userData.username = item.fUser.username
            userData.pk = item.fUser.pk
            userData.profile_pic_url = item.fUser.profilePicUrl
            userData.full_name = item.fUser.fullName
            bindUser(holder, userData)
            // Hiding the indicator after binding clears it from a holder that was last used for a
            // not-yet-loaded row.
            MyProgressDialog.hide(holder.rootView as ViewGroup)
        }
    }

    inner class TrackerListViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val rowLayout: RelativeLayout = itemView.findViewById(R.id.rel_user)
        val rootView: View = v

        init {
            // The profile layout is only looked up and cast, it is not kept
            val lyProfileView = rootView.findViewById<RelativeLayout>(R.id.ly_profile)
        }

        val profileImage: CircleImageView = itemView.findViewById(R.id.profile_pic)
        val userNameView: TextView = itemView.findViewById(R.id.user_name)
        val fullNameView: TextView = itemView.findViewById(R.id.full_name)
        val trackButton: Button = itemView.findViewById(R.id.track_bt)
        val untrackButton: Button = itemView.findViewById(R.id.untrack_bt)


    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<FalconListsUserData> = object : DiffUtil.ItemCallback<FalconListsUserData>() {
            override fun areItemsTheSame(oldItem: FalconListsUserData,
                                           newItem: FalconListsUserData): Boolean {
                // Row identity needs both user.pk and fUserPk to match. The same pk with a
                // different fUserPk counts as a different row.
                return oldItem.followListAndUser.user.pk == newItem.followListAndUser.user.pk && oldItem.followListAndUser.user.fUserPk == newItem.followListAndUser.user.fUserPk
            }

            override fun areContentsTheSame(
                    oldItem: FalconListsUserData, newItem: FalconListsUserData): Boolean {
                // Besides the identity keys, this compares the displayed fUser fields and the
                // three counts. A change in any count triggers a rebind even though this row does
                // not show counts.
                return oldItem.followListAndUser.user.pk == newItem.followListAndUser.user.pk &&
                        oldItem.followListAndUser.user.fUserPk == newItem.followListAndUser.user.fUserPk &&
                        oldItem.followListAndUser.fUser.username == newItem.followListAndUser.fUser.username &&
                        oldItem.followListAndUser.fUser.profilePicUrl == newItem.followListAndUser.fUser.profilePicUrl &&
                        oldItem.followListAndUser.fUser.fullName == newItem.followListAndUser.fUser.fullName &&
                        oldItem.likeCount == newItem.likeCount &&
                        oldItem.viewCount == newItem.viewCount &&
                        oldItem.commentCount == newItem.commentCount
            }
        }
    }
}
