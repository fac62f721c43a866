/*
 * Shows a list of short user records in a RecyclerView, one row per user with picture, username
 * and full name, and opens that user's profile when a row is tapped. Callers push a complete list
 * through setItems, which replaces the old one and redraws every row. Row views are inflated once
 * per holder and only rebound on scroll. A position with no matching item gets a progress
 * indicator and a hidden user layout.
 */
package fma.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.customview.MyProgressDialog
import fma.app.util.ProfileNavigator
import fma.app.util.extensions.loadImage

import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

class FalconSearchAdapter (val activity: BaseActivity)
    : RecyclerView.Adapter<FalconSearchAdapter.FalconUserHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FalconUserHolder {
        val itemHolder = LayoutInflater.from(parent.context).
                inflate(R.layout.item_falcon_search, parent, false)
        return FalconUserHolder(itemHolder)
    }

    /**
     * Starts empty, so getItemCount is 0 until setItems is first called; in this class it is only
     * ever replaced as a whole, never changed in place.
     */
    private var items:List<FalconUserShortOutput> = emptyList()

    /**
     * Keeps a reference to the caller's list rather than a copy, and notifyDataSetChanged makes
     * every visible row rebind, since no per-item diff is computed.
     */
    fun setItems(data: List<FalconUserShortOutput>) {
        items = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun bindUser(holder: FalconUserHolder, user: FalconUserShortOutput) {
        loadImage(activity, user.profile_pic_url, holder.profilePicView, R.drawable.user)

        holder.userNameView.text = user.username
        holder.fullNameView.text = user.full_name

        // Set on each bind so that a recycled row opens the user it shows now, not the one it
        // first showed.
        holder.itemView.setOnClickListener { ProfileNavigator.openProfile(user, activity) }
    }

    override fun onBindViewHolder(holder: FalconUserHolder, position: Int) {
        // A position at or past the end of the list yields null, which shows the progress
        // indicator and hides the user layout; binding a real user reverses both.
        val item = if (items.size > position) items[position] else null
        if (item == null) {
            MyProgressDialog.show(holder.itemView as ViewGroup)
            holder.relUserLayout.visibility = View.GONE
        }
        else {
            holder.relUserLayout.visibility = View.VISIBLE
            bindUser(holder, item)
            MyProgressDialog.hide(holder.itemView as ViewGroup)
        }
    }

    inner class FalconUserHolder(v: View) : RecyclerView.ViewHolder(v) {
        val relUserLayout:RelativeLayout = v.findViewById(R.id.rel_user)

        init {
            val rlProfile: RelativeLayout = v.findViewById(R.id.ly_profile)
        }

        val profilePicView: CircleImageView = v.findViewById(R.id.profile_pic)
        val userNameView: TextView = v.findViewById(R.id.user_name)
        val fullNameView: TextView = v.findViewById(R.id.full_name)
    }

}
