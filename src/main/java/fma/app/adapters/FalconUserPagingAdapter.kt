/*
 * Shows a paged list of users in a RecyclerView, with a follow or unfollow button, an optional
 * count label and a blur that hides names and pictures until a subscription is owned. The paging
 * library feeds rows to onBindViewHolder, which hands each loaded row to bindUser; that sets the
 * views and attaches click handlers. Button clicks go through launchAction, which asks the view
 * model to perform the action in the background and then, on the main thread, updates the row's
 * follow flags and redraws its buttons. Cooling and failure results open dialogs, and a cooling
 * dialog can retry the same action.
 */
package fma.app.adapters

import android.content.DialogInterface
import android.graphics.BlurMaskFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.SubscriptionUtil
import fma.app.customview.MyProgressDialog
import fma.app.enums.FalconAction
import fma.app.enums.FalconActionResult
import fma.app.enums.FalconOrderSelections
import fma.app.util.GeneralUtil
import fma.app.util.ProfileNavigator
import fma.app.util.extensions.loadImage
import app.falcon.app.viewmodels.UserListsNwViewModel
import fma.appdata.room.tables.appuser.relations.AUFollowListsWithFUser
import fma.appdata.room.tables.appuser.relations.FalconListsUserData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

class FalconUserPagingAdapter(
    val viewModel : UserListsNwViewModel,
    val activity: BaseActivity,
    val listType : Int
) : PagedListAdapter<FalconListsUserData, FalconUserPagingAdapter.UserViewHolder>(DIFF_CALLBACK) {

    /**
     * One shared filter instance, so bindUser can tell by reference whether a TextView's paint
     * already carries it.
     */
    private val blurFilter = BlurMaskFilter(15.0f, BlurMaskFilter.Blur.NORMAL)

    inner class UserViewHolder(val v: View) : RecyclerView.ViewHolder(v) {
        val rootLayout = v.findViewById(R.id.rel_user) as RelativeLayout

        init {
            // Only looked up to make sure the layout contains it
            val layAll = v.findViewById(R.id.ly_profile) as RelativeLayout
        }

        val profilePic = v.findViewById(R.id.profile_pic) as CircleImageView
        val user_name = v.findViewById(R.id.user_name) as TextView
        val full_name = v.findViewById(R.id.full_name) as TextView
        val countView = v.findViewById(R.id.tv_number) as TextView
        val followButton = v.findViewById(R.id.follow_bt) as Button
        val unfollowButton = v.findViewById(R.id.unfollow_bt) as Button
    }

    /**
     * Runs the request off the main thread, then switches to the main thread executor, because the
     * progress indicator, dialogs and buttons may only be touched there.
     */
    private fun launchAction(
        action: FalconAction,
        holder: UserViewHolder,
        user: AUFollowListsWithFUser,
        showDialog: Boolean = false
    ) {
        activity.showProgressDefault()
        GlobalScope.launch {
            val result =
                viewModel.userActionEvent(user.fUser.pk, listType, action, showDialog)
            App.instance.executors.mainThreadExecutor.execute {
                activity.hideProgressDefault()
                when (result) {
                    // On cooling, only the positive button retries, and it passes showDialog as
                    // true to the view model.
                    FalconActionResult.COOLING -> {
                        showCoolingDialog(DialogInterface.OnClickListener { _, b ->
                            if (b == DialogInterface.BUTTON_POSITIVE) launchAction(
                                action,
                                holder,
                                user,
                                true
                            )
                        })
                    }
                    FalconActionResult.SUCCESS -> {
                        // FOLLOW sets followingListNow to 1 and every other action sets it to 0,
                        // so UNFOLLOW, BLOCK and UNBLOCK all leave the row showing the follow
                        // button.
                        if (action == FalconAction.FOLLOW) {
                            user.user.apply {
                                this.followingListNow = 1
                            }
                        } else {
                            user.user.apply {
                                this.followingListNow = 0
                            }
                        }
                        if (action == FalconAction.BLOCK || action == FalconAction.UNBLOCK)
                            user.run {
                                this.user.followerListNow = 0
                            }
                        // The holder may have been recycled for another row while the request ran,
                        // so the buttons are redrawn only if it still shows a user with the same
                        // pk. The flags on the user object are updated either way.
                        val pos = holder.adapterPosition
                        if (pos != RecyclerView.NO_POSITION &&
                            getItem(pos)?.followListAndUser?.fUser?.pk == user.fUser.pk
                        )
                            bindFollowButtons(holder, user)
                    }
                    FalconActionResult.FAIL -> showFailureDialog(user.fUser.username)
                }
            }
        }
    }

    /**
     * Blurring follows whether the view model says a pro plan is needed; callers pair it with
     * hasOwnedSku to decide what is actually hidden.
     */
    private fun isBlurred() = viewModel.isProNeeded()

    /**
     * Picks the count that matches the current sort order and sets it through a plural resource.
     * For MOST_LIKER with likeCount 1, the singular form is chosen and 1 is put into it. Sort
     * orders with no count hide the label.
     */
    private fun bindCountLabel(
        data : FalconListsUserData?,
        holder: UserViewHolder,
        selection: FalconOrderSelections
    ){
        holder.countView.visibility = View.VISIBLE
        when (selection) {
            FalconOrderSelections.MOST_LIKER, FalconOrderSelections.LEAST_LIKER -> data?.apply {
                holder.countView.text =
                    activity.resources.getQuantityString(
                        R.plurals.number_action_likers,
                        this.likeCount,
                        this.likeCount
                    )
            }
            FalconOrderSelections.MOST_COMMENTER, FalconOrderSelections.LEAST_COMMENTER -> data?.apply {
                holder.countView.text =
                    activity.resources.getQuantityString(
                        R.plurals.number_action_comments,
                        this.commentCount,
                        this.commentCount
                    )
            }
            FalconOrderSelections.MOST_VIEWER, FalconOrderSelections.LEAST_VIEWER -> data?.apply {
                holder.countView.text =
                    activity.resources.getQuantityString(
                        R.plurals.number_action_views,
                        this.viewCount,
                        this.viewCount
                    )
            }
            else -> holder.countView.visibility = View.GONE
        }
    }

    /**
     * Any value of followingListNow other than 1 counts as not following. INVISIBLE keeps the
     * hidden button's space, so the row layout does not shift when the buttons swap.
     */
    private fun bindFollowButtons(holder: UserViewHolder, user: AUFollowListsWithFUser){
        when {
            user.user.followingListNow != 1 -> {
                holder.unfollowButton.visibility = View.INVISIBLE
                holder.followButton.visibility = View.VISIBLE
                // If the user already follows back (followerListNow is 1), the button reads
                // "follow back" instead of "follow".
                if (user.user.followerListNow == 1) holder.followButton.text =
                    activity.getString(R.string.follow_back)
                else
                    holder.followButton.text =
                        activity.getString(R.string.follow)
            }
            else -> {
                holder.unfollowButton.visibility = View.VISIBLE
                holder.followButton.visibility = View.INVISIBLE
            }
        }
    }

    private fun bindUser(holder: UserViewHolder, data: FalconListsUserData){
        // When the list does not belong to the app user, the follow flags are copied from
        // fInFollower and fInFollowing onto data.user before the buttons are drawn. userListModel
        // must already hold a value, or the !! throws.
        if (!(viewModel.userListModel.value!!).isAppUser){ data.user?.apply{
                this.followerListNow = data.fInFollower
                this.followingListNow = data.fInFollowing
            }
        }
        loadImage(
            activity,
            data.fUser.profilePicUrl,
            holder.profilePic,
            R.drawable.user,
            if (isBlurred()) true else false,
            5
        )
        holder.user_name.text = data.fUser.username
        holder.full_name.text = data.fUser.fullName
        bindFollowButtons(holder, data.followListAndUser)
        // While blurred, a click acts only if a subscription is owned; otherwise it does nothing.
        holder.followButton.setOnClickListener {
            if (!isBlurred())
                launchAction(FalconAction.FOLLOW, holder, data.followListAndUser)
            else if (SubscriptionUtil.hasOwnedSku())
                launchAction(FalconAction.FOLLOW, holder, data.followListAndUser)
        }
        holder.unfollowButton.setOnClickListener {
            if (!isBlurred() || SubscriptionUtil.hasOwnedSku())
            launchAction(FalconAction.UNFOLLOW, holder, data.followListAndUser)
        }
        // A row click either offers the pro purchase or builds a minimal FalconUserShortOutput
        // from the stored user fields so the profile can be opened without another lookup.
        holder.v.setOnClickListener {
            if (isBlurred() && !SubscriptionUtil.hasOwnedSku())
                activity.showBuyProDialog(viewModel.getBuyProDialogType())
            else {
                val falconUser = FalconUserShortOutput().apply {
                    this.username = data.fUser.username
                    this.pk = data.fUser.pk
                    this.profile_pic_url = data.fUser.profilePicUrl
                    this.full_name = data.fUser.fullName
                }
                ProfileNavigator.openProfile(falconUser, activity)
            }
        }
        // selectedOrder must hold a value here, just as userListModel does above.
        bindCountLabel(data, holder, viewModel.selectedOrder.value!!)
        // BlurMaskFilter needs a software layer to draw, so the layer type is set along with the
        // filter. The reference check skips this work when a recycled holder is already blurred.
        if (!SubscriptionUtil.hasOwnedSku() && isBlurred()) {
            if (holder.user_name.paint.maskFilter != blurFilter) {
                holder.user_name.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                holder.user_name.paint.maskFilter = blurFilter
            }
            if (holder.full_name.paint.maskFilter != blurFilter) {
                holder.full_name.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                holder.full_name.paint.maskFilter = blurFilter
            }
        } else {
            holder.user_name.paint.maskFilter = null
            holder.full_name.paint.maskFilter = null
        }
    }

    /**
     * Nothing is shown once the activity is finishing, so a late result does not open a dialog
     * over a closing screen.
     */
    private fun showCoolingDialog(listener: DialogInterface.OnClickListener?) {
        if (!activity.isFinishing) {
            val dialog =
                AlertDialog.Builder(activity)
            dialog.setMessage(
                activity.getString(
                    R.string.action_cooling,
                    GeneralUtil.getFalconWord()
                )
            )
            dialog.setPositiveButton(R.string.go_on, listener)
            dialog.setNegativeButton(R.string.cancel, listener)
            dialog.show()
        }
    }

    /**
     * Used for FAIL results. The positive button opens the user's profile by username, and cancel
     * does nothing.
     */
    private fun showFailureDialog(username: String) {
        if (!activity.isFinishing) {
            val listener =
                DialogInterface.OnClickListener { _, i: Int ->
                    if (i == DialogInterface.BUTTON_POSITIVE) ProfileNavigator.openProfile(
                        username,
                        activity
                    )
                }
            val dialog =
                AlertDialog.Builder(activity)
            dialog.setMessage(
                activity.getString(R.string.action_cant_be_done, GeneralUtil.getFalconWord())
            )
            dialog.setPositiveButton(
                activity.getString(
                    R.string.go_to_falcon,
                    GeneralUtil.getFalconWord()
                ), listener
            )
            dialog.setNegativeButton(R.string.cancel, listener)
            dialog.show()
        }
    }

    /**
     * A null item is a placeholder for a page that has not loaded yet. The row is hidden and a
     * progress indicator is shown in its place until the item arrives and the row is bound again.
     */
    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        getItem(position)?.apply {
            holder.rootLayout.visibility = View.VISIBLE
            bindUser(holder, this)
            MyProgressDialog.hide(holder.v as ViewGroup)
        }?: kotlin.run {
            MyProgressDialog.show(holder.v as ViewGroup)
            holder.rootLayout.visibility = View.GONE
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder = UserViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_falcon_user_nw, parent, false)
    )

    /**
     * Row identity and content checks used by the paging adapter to diff pages.
     */
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FalconListsUserData>() {
            override fun areItemsTheSame(
                oldItem: FalconListsUserData,
                newItem: FalconListsUserData
            ): Boolean {
                // Two rows are the same item only when both user.pk and fUserPk match, so the same
                // followed user appearing under different list entries counts as separate items.
                return oldItem.followListAndUser.user.pk == newItem.followListAndUser.user.pk
                        && oldItem.followListAndUser.user.fUserPk == newItem.followListAndUser.user.fUserPk
            }

            // Content equality compares only identity, username, picture URL, full name and the
            // three counts. The follow flags are not part of it; after an action, launchAction
            // redraws the buttons directly.
            override fun areContentsTheSame(
                oldItem: FalconListsUserData,
                newItem: FalconListsUserData
            ): Boolean = ((oldItem.followListAndUser.user.pk == newItem.followListAndUser.user.pk
                    && oldItem.followListAndUser.user.fUserPk == newItem.followListAndUser.user.fUserPk
                    && oldItem.followListAndUser.fUser.username == newItem.followListAndUser.fUser.username
                    && oldItem.followListAndUser.fUser.profilePicUrl == newItem.followListAndUser.fUser.profilePicUrl
                    && oldItem.followListAndUser.fUser.fullName == newItem.followListAndUser.fUser.fullName
                    && oldItem.likeCount == newItem.likeCount
                    && oldItem.viewCount == newItem.viewCount
                    && oldItem.commentCount == newItem.commentCount))
        }
    }
}
