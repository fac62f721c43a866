/*
 * Shows search results in the same row layout and with the same binding rules as the paged tracker
 * list, but from a plain list. items starts empty, so the list shows no rows until setItems is
 * called. setItems replaces the whole list and redraws every row without diffing. The track and
 * untrack button choice is made against the fixed trackerList given to the constructor.
 */
package fma.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.customview.MyProgressDialog
import fma.app.util.ProfileNavigator
import fma.app.util.extensions.loadImage
import app.falcon.app.viewmodels.TrackingUserViewModel
import fma.appdata.room.tables.BaseFalconUserData

import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

class TrackerSearchAdapter(val activity: BaseActivity, private val trackerList: List<BaseFalconUserData>, val viewModel: TrackingUserViewModel) : RecyclerView.Adapter<TrackerSearchAdapter.TrackerSearchViewHolder>() {
    /**
     * This reference is replaced by setItems; the adapter never edits it.
     */
    private var items: List<FalconUserShortOutput> = emptyList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackerSearchViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_falcon_track_search, parent, false)
        return TrackerSearchViewHolder(v)
    }

    private fun bindUser(holder: TrackerSearchViewHolder, user: FalconUserShortOutput) {
        loadImage(activity, user.profile_pic_url, holder.profileImage, R.drawable.user)
        holder.userNameView.text = user.username
        holder.fullNameView.text = user.full_name
        holder.rootView.setOnClickListener {
            ProfileNavigator.openProfile(
                    user, activity)
        }
        // On a true status, only this holder's buttons swap; trackerList is not updated, so
        // rebinding the row restores the state trackerList gives.
        holder.trackButton.setOnClickListener {
            viewModel.trackUser(activity, BaseFalconUserData(user.pk, user.username, user.full_name, user.profile_pic_url), { status ->
                if (status) {
                    holder.trackButton.visibility = View.INVISIBLE
                    holder.untrackButton.visibility = View.VISIBLE
                }
            })
        }
        holder.untrackButton.setOnClickListener {
            viewModel.requestUntrack(activity, user.pk)
        }
        // The lookup matches on pk only. A result whose pk is in trackerList starts with the
        // untrack button visible.
        val trackedUser = trackerList.firstOrNull { item -> item.pk == user.pk }
        if (trackedUser != null) {
            // Both buttons are set in each branch so that recycled holders do not keep another
            // user's state.
            holder.trackButton.visibility = View.INVISIBLE
            holder.untrackButton.visibility = View.VISIBLE
        } else {
            holder.trackButton.visibility = View.VISIBLE
            holder.untrackButton.visibility = View.INVISIBLE
        }
    }

    override fun onBindViewHolder(holder: TrackerSearchViewHolder, position: Int) {
        var item: FalconUserShortOutput? = null
        // A position at or past the end of items leaves item null, and that row takes the
        // placeholder path below.
        if (items.size > position)
            item = items[position]
        if (item == null) {
            // Throws ClassCastException if the row's root view is not a ViewGroup.
            MyProgressDialog.show(holder.rootView as ViewGroup)
            holder.rowLayout.visibility = View.GONE
        } else {
            holder.rowLayout.visibility = View.VISIBLE
            bindUser(holder, item)
            // Hiding after binding removes an indicator left on a holder that showed a placeholder
            // earlier.
            MyProgressDialog.hide(holder.rootView as ViewGroup)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Stores the given list as the new items and then redraws every row. Passing an empty list
     * clears the results.
     */
    fun setItems(data: List<FalconUserShortOutput>) {
        items = data
        this.notifyDataSetChanged()
    }

    inner class TrackerSearchViewHolder(v: View) : RecyclerView.ViewHolder(v) {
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
}
