/*
 * Builds a profile list tab from a UserProfileListData that travels through the fragment arguments
 * as JSON. It then adds a FalconListView bound to that user, and fills a header line. The bind
 * callback reads the activity-scoped UserProfileViewModel, which other fragments of the same
 * activity share. The callback shows a dialog and refuses on a private account or with no owned
 * SKU. Otherwise it returns true for a recent or own profile, and in the remaining cases it turns
 * on loadingLive.
 */
package fma.app.fragments.fuserprofile

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import fma.app.R
import fma.app.billing.SubscriptionUtil
import fma.app.customview.FalconListView
import fma.app.enums.BuyProDialogType
import fma.app.enums.FalconListType
import fma.app.enums.UserProfileTabs
import fma.app.fragments.BaseFragment
import fma.app.util.MediaUtils
import app.falcon.app.viewmodels.UserProfileViewModel
import java.util.concurrent.TimeUnit

class UserProfileListFragment : BaseFragment() {

    companion object Factory {
        /**
         * The JSON goes in under the "data" key, and initViews reads that same key back, so the
         * two must change together.
         */
        fun newInstance(data: UserProfileListData): UserProfileListFragment {
            val fragment = UserProfileListFragment()
            val args = Bundle()
            args.putString("data", MediaUtils.gson.toJson(data))
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var data: UserProfileListData

    private val viewModel by activityViewModels<UserProfileViewModel>()

    private lateinit var ly_list: LinearLayout
    private lateinit var tv_header: TextView

    override fun getLayoutId(): Int = R.layout.fragment_user_profile_list

    override fun initViews() {
        // This relies on the fragment having been created through newInstance, which puts the JSON
        // into the arguments.
        data = MediaUtils.gson.fromJson(arguments?.getString("data"), UserProfileListData::class.java)

        ly_list = rootView.findViewById(R.id.ly_list_content)
        tv_header = rootView.findViewById(R.id.tv_header)

        val falconListView = FalconListView(baseActivity)
        falconListView.bind(FalconListType.FUSER_PROFILE, fUserId = data.fUserPk, fUsername = data.username) {
            // notAuthorizedLive must already hold a value, or this throws.
            if (viewModel.notAuthorizedLive.value!!) {
                baseActivity.showBasicMessageDialog(R.string.private_acc)
                return@bind false
            } else if (!SubscriptionUtil.hasOwnedSku()) {
                baseActivity.showBuyProDialog(BuyProDialogType.USER_PROFILE)
                return@bind false
            }
            // Prevent fast and repeated requests
            if (!viewModel.isRefreshRunning &&
                (System.currentTimeMillis() - (viewModel.latestUpdateTime.value ?: 0L) < TimeUnit.HOURS.toMillis(3) ||
                    viewModel.isOwnProfile)) {
                return@bind true
            }
            // A running refresh leaves loadingLive untouched, and the callback returns false in
            // both cases.
            if (!viewModel.isRefreshRunning) {
                viewModel.loadingLive.value = true
            }
            false
        }

        ly_list.addView(falconListView)

        // The LIST tab header is formatted with the "your" string on the own profile, and with the
        // username otherwise.
        tv_header.text = getString(UserProfileTabs.LIST.header,
            if (viewModel.isOwnProfile) getString(R.string.your) else data.username)
    }
}
