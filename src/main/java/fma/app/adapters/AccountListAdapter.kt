/*
 * Shows each stored account as a row in a RecyclerView, followed by one trailing "add account"
 * row. Binding chooses the row kind by position and wires clicks to three flows: adding an
 * account, switching accounts and removing an account. Adding and switching are gated by the
 * subscription check, and adding is also capped by the configured maximum. All rows read the
 * `users` list, which only `setUsers` replaces. Each flow reads live values from
 * `App.instance.dataRepository` at the moment it runs and reports results through `accountListVM`
 * or the activity.
 */
package fma.app.adapters

import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.falconwebview.FalconLoginWebViewActivity
import fma.app.billing.SubscriptionUtil
import fma.app.enums.BuyProDialogType
import fma.app.util.AppConfig
import fma.app.util.extensions.loadImage
import app.falcon.app.viewmodels.AccountListViewModel
import fma.appdata.room.tables.appuser.AppUsers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.TagFeedOutput
import retrofit2.Response

class AccountListAdapter(
    private val baseActivity: BaseActivity,
    private val accountListVM: AccountListViewModel,
) : RecyclerView.Adapter<AccountListAdapter.AccountViewHolder>() {

    /**
     * Starts empty, so the item count is 1 and only the add row shows until `setUsers` is called.
     */
    private var users = emptyList<AppUsers>()

    inner class AccountViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val rootView: View = v
        val accountLayout: RelativeLayout = rootView.findViewById(R.id.rl_account)
        val profilePic: CircleImageView = rootView.findViewById(R.id.profile_pic)
        val usernameView: TextView = rootView.findViewById(R.id.user_name)
        val fullNameView: TextView = rootView.findViewById(R.id.full_name)
        val addAccountLayout: RelativeLayout = rootView.findViewById(R.id.add_account)
        val removeButton: ImageView = rootView.findViewById(R.id.remove_account)
        val warningIcon: ImageView = rootView.findViewById(R.id.warning_iv)
    }

    // One extra row at the end for the "add account" entry
    override fun getItemCount(): Int {
        return users.size + 1
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        // The last position always equals `users.size`, so with 2 users positions 0 and 1 are
        // accounts and 2 is the add row. Each branch sets both layouts' visibility because holders
        // are recycled between the two row kinds.
        if (position == itemCount - 1) {
            holder.accountLayout.visibility = View.GONE
            holder.addAccountLayout.visibility = View.VISIBLE

            holder.addAccountLayout.setOnClickListener {
                addAccount()
            }
        } else {
            val user = users[position]

            holder.accountLayout.visibility = View.VISIBLE
            holder.addAccountLayout.visibility = View.GONE

            loadImage(baseActivity, user.profilePicUrl, holder.profilePic, R.drawable.user)
            holder.usernameView.text = user.username
            holder.fullNameView.text = user.fullName

            holder.accountLayout.setOnClickListener {
                switchAccount(user)
            }
            holder.removeButton.setOnClickListener {
                showRemoveAccountDialog(user.pk)
            }

            // Reset first because of recycling. If `loggedOutPksLive` has no value yet, the icon
            // stays hidden. The value is read once at bind time and is not observed here.
            holder.warningIcon.visibility = View.GONE
            val loginRequiredUsers = App.instance.dataRepository.loggedOutPksLive.value
            loginRequiredUsers?.let {
                if (it.contains(user.pk)) {
                    holder.warningIcon.visibility = View.VISIBLE
                } else {
                    holder.warningIcon.visibility = View.GONE
                }
            }
        }
    }

    private fun addAccount() {
        // Assumes `appUsersLive` already holds a list; a null value throws here.
        val activeUsers = App.instance.dataRepository.appUsersLive.value!!
        // The limit is checked before the subscription, so even subscribers cannot pass it. For
        // example, a maximum of 5 with 5 users shows the message.
        if (activeUsers.size >= AppConfig.getMaxUserCount()) {
            baseActivity.showBasicMessageDialog(
                baseActivity.getString(
                    R.string.max_account_reach,
                    AppConfig.getMaxUserCount()
                )
            )
        } else if (SubscriptionUtil.hasOwnedSku()) {
            // The login result comes back through the activity's onActivityResult with
            // REQUEST_CODE_ADD_ACCOUNT.
            val intent = Intent(baseActivity, FalconLoginWebViewActivity::class.java)
            baseActivity.startActivityForResult(
                intent,
                FalconLoginWebViewActivity.REQUEST_CODE_ADD_ACCOUNT
            )
        } else {
            baseActivity.showBuyProDialog(BuyProDialogType.ADD_ACCOUNT)
        }
    }

    private fun switchAccount(user: AppUsers) {
        // Without a subscription, only a tap on the current user proceeds. Any other account opens
        // the buy dialog instead.
        if (!SubscriptionUtil.hasOwnedSku() && user.pk != App.instance.dataRepository.currentUserLive.value?.pk) {
            baseActivity.showBuyProDialog(BuyProDialogType.ADD_ACCOUNT)
            return
        }

        baseActivity.showProgressDefault()
        // A feed request for the chosen user serves as a session check before switching.
        val accountApi = App.instance.falconApiController.forUser(user.pk)

        accountApi.userFeed(
            user.signatureData.guid,
            null,
            null,
            { response: Response<TagFeedOutput> ->
                baseActivity.hideProgressDefault()
                // The user is selected only after a successful response, and then `emitChange`
                // notifies observers.
                baseActivity.userLoginViewModel.selectUser(user.pk)
                accountListVM.emitChange()
            },
            { error ->
                baseActivity.hideProgressDefault()
                // Only a login-required `FalconError` opens the relogin dialog. Any other error
                // just dismisses the progress indicator.
                if (error is FalconError && error.isLoginRequired()) {
                    baseActivity.userLoginViewModel.createReloginDialog(
                        baseActivity,
                        FalconLoginWebViewActivity.REQUEST_CODE_SWITCH_RELOGIN,
                        user.pk
                    )
                }
            })
    }

    private fun showRemoveAccountDialog(userPk: Long) {
        val dialogClickListener =
            DialogInterface.OnClickListener { _: DialogInterface?, which: Int ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Logout runs in `GlobalScope`, outside the activity's lifecycle. `emitDelete`
                    // on the next line is called right away, without waiting for the logout to
                    // finish.
                    GlobalScope.launch {
                        baseActivity.userLoginViewModel.logoutUser(userPk)
                    }
                    accountListVM.emitDelete()
                }
            }
        // One listener serves both buttons, and only the positive button acts.
        val builder = AlertDialog.Builder(baseActivity)
        builder.setMessage(R.string.sure_remove)
            .setPositiveButton(R.string.yes, dialogClickListener)
            .setNegativeButton(R.string.no, dialogClickListener)
            .show()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AccountViewHolder {
        // `attachToRoot` is false because the RecyclerView attaches the row itself.
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_dialog_accounts, parent, false)
        return AccountViewHolder(view)
    }

    fun setUsers(users: List<AppUsers>) {
        this.users = users
        // Rebinds every row, including the add row, whose position moves with the list size.
        notifyDataSetChanged()
    }
}
