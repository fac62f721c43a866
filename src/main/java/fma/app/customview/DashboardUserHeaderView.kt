/*
 * Shows the signed-in user's picture, name, follower and following counts and popularity at the
 * top of the dashboard, and lets the user start a follow-list refresh and watch its progress.
 * Construction inflates the layout, binds the child views and subscribes to the current-user and
 * refresh-info LiveData of CurrentUserViewModel, using the base activity as lifecycle owner. User
 * updates go through UserObserver into bindUser. When no usable user is present, the data is
 * fetched from the API in the background instead. A refresh click passes a limit check, and
 * possibly a caution dialog, before work is enqueued, and each reported refresh step is forwarded
 * to a RefreshSnackbar.
 */
package fma.app.customview

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.google.android.material.button.MaterialButton

import de.hdodenhof.circleimageview.CircleImageView

import app.falcon.App
import app.falcon.callUserInfoUpdateRoom
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.userlistnw.UserListNwActivity
import fma.app.customview.refresh.RefreshSnackbar
import fma.app.enums.FalconListItem
import fma.app.models.UserListFilterModel
import fma.app.util.AppConfig
import fma.app.util.ExternalLinkOpener
import fma.app.util.ProfileNavigator
import fma.app.util.ViewModelCache
import fma.app.util.extensions.loadImage
import app.falcon.app.viewmodels.CurrentUserViewModel
import fma.app.works.launcher.RefreshWorkLauncher
import fma.app.works.refreshers.core.ListRefreshInfo
import fma.app.works.refreshers.core.RefreshSteps
import fma.appdata.room.tables.appuser.AppUsers

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DashboardUserHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var contentView: View
    private lateinit var profilePicView: CircleImageView
    private lateinit var followersCountView: TextView
    private lateinit var followingCountView: TextView
    private lateinit var popularityView: TextView
    private lateinit var nameView: TextView
    private lateinit var popularityButton: MaterialButton
    private lateinit var refreshButton: Button
    private lateinit var snackbarProgress: RefreshSnackbar

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this field must
     * stay above userViewModel and the init block that calls initViews; both reach it through
     * createViewModel and getBaseActivity.
     */
    private val activityScope = ViewModelCache(context)
    init {
        val time1= System.currentTimeMillis()
    }
    private val userViewModel: CurrentUserViewModel = createViewModel(CurrentUserViewModel::class.java)
    /**
     * Holds the per-user refresh LiveData now being observed, so the earlier one can be detached
     * before a new one is attached.
     */
    private val refreshLiveDataSet = mutableSetOf<LiveData<ListRefreshInfo>>()
    init {
        initViews()
    }
    /**
     * The findViewById lookups only work after inflate has attached the layout to this view. All
     * observers use the base activity as owner, so LiveData detaches them when that activity is
     * destroyed.
     */
    private fun initViews() {
        contentView = inflate(context, R.layout.dashboard_user_header_nw, this)
        profilePicView = contentView.findViewById(R.id.profile_pic)
        followersCountView = contentView.findViewById(R.id.followers_count)
        followingCountView = contentView.findViewById(R.id.following_count)
        popularityView = contentView.findViewById(R.id.tv_popularity)
        nameView = contentView.findViewById(R.id.tv_name)
        refreshButton = contentView.findViewById(R.id.bt_refresh)
        popularityButton = contentView.findViewById(R.id.bt_popularity)
        snackbarProgress = RefreshSnackbar(getBaseActivity())

        refreshButton.setOnClickListener {
            startRefresh()
        }

        profilePicView.setOnClickListener {
            // A tap does nothing until a user is loaded, and return@let also skips a user whose
            // username is null.
            userViewModel.currentUserLive.value?.let { user ->
                ProfileNavigator.openProfile(
                    user.username ?: return@let,
                    getBaseActivity()
                )
            }
        }
        userViewModel.currentUserLive.observe(getBaseActivity(), UserObserver())


        // The refresh map is keyed by user pk. Only an emission that has an entry for
        // currentUserPk replaces the subscription. Clearing old observers first keeps a repeated
        // emission of the same LiveData from being observed twice.
        userViewModel.refreshInfoLive.observe(
            getBaseActivity(),
            { map ->
                map[userViewModel.currentUserPk]?.let { info ->
                    // only the refresh of the current user is observed
                    refreshLiveDataSet.forEach { it.removeObservers(getBaseActivity()) }
                    refreshLiveDataSet.clear()
                    info.observe(getBaseActivity(),
                        { refreshInfo ->
                            when (refreshInfo.step) {
                                RefreshSteps.USER_INFO -> {
                                    snackbarProgress.onRefreshStarted(refreshInfo)
                                }
                                RefreshSteps.LISTS -> {
                                    snackbarProgress.onRefreshProgress(refreshInfo)
                                }
                                RefreshSteps.DB_PROCESS -> {
                                    snackbarProgress.onRefreshProgress(refreshInfo)
                                }
                                RefreshSteps.FAIL_USER_INFO -> {
                                    snackbarProgress.onRefreshFailed(refreshInfo)
                                }
                                RefreshSteps.FAIL_LIST -> {
                                    snackbarProgress.onRefreshFailed(refreshInfo)
                                }
                                RefreshSteps.FAIL_PROCESS -> {
                                    snackbarProgress.onRefreshFailed(refreshInfo)
                                }
                                RefreshSteps.ENDED_SUCCESS -> {
                                    snackbarProgress.onRefreshFailed(refreshInfo)
                                }
                            }
                        })
                    refreshLiveDataSet.add(info)
                }
            })

        // A null or blank FAQ URL disables the button and removes its icon. The click handler
        // below reads the URL again when tapped rather than reusing this value.
        val url = AppConfig.getFaqUrl()
        if (url.isNullOrBlank()) {
            popularityButton.isEnabled = false
            popularityButton.icon = null
        } else {
            popularityButton.isEnabled = true
            popularityButton.icon = getBaseActivity().getDrawable(R.drawable.ic_info)
        }

        popularityButton.setOnClickListener {
            ExternalLinkOpener.openUrl(
                getBaseActivity(),
                R.string.faq,
                AppConfig.getFaqUrl()
            )
        }

        followersCountView.setOnClickListener {
            // This reads the pk from the app-wide data repository, not from userViewModel. If no
            // user is loaded there, the tap is ignored.
            val currentPk = App.instance.dataRepository.currentUserLive.value?.pk
                ?: return@setOnClickListener
            // The same pk is passed as both ids of the filter, so the list opens the current
            // user's own followers.
            val intent = Intent(getBaseActivity(), UserListNwActivity::class.java)
            intent.putExtra(
                "type",
                UserListFilterModel.getFromFalconListItem(
                    FalconListItem.FOLLOWERS,
                    currentPk,
                    currentPk
                )
            )
            getBaseActivity().startActivity(intent)
        }
        followingCountView.setOnClickListener {
            // This mirrors the followers handler, but with FALLOWINGS swapped for FOLLOWINGS so
            // the list shows who the current user follows.
            val currentPk = App.instance.dataRepository.currentUserLive.value?.pk
                ?: return@setOnClickListener
            val intent = Intent(getBaseActivity(), UserListNwActivity::class.java)
            intent.putExtra(
                "type",
                UserListFilterModel.getFromFalconListItem(
                    FalconListItem.FOLLOWINGS,
                    currentPk,
                    currentPk
                )
            )
            getBaseActivity().startActivity(intent)

        }
    }

    /**
     * The name falls back to username when fullName is null or blank. A null count shows as empty
     * text, while a followerCount of 1200 shows as "1200". The popularity value is formatted into
     * the R.string.popular template.
     */
    private fun bindUser(user: AppUsers) {
        loadImage(getBaseActivity(),
            user.bestProfilePicUrl,
            profilePicView,
            R.drawable.user
        )
        nameView.text = if (user.fullName.isNullOrBlank()) {
            user.username
        } else {
            user.fullName
        }
        followingCountView.text = user.followingCount?.toString() ?: ""
        followersCountView.text = user.followerCount?.toString() ?: ""
        val popularity = user.popularityInfo.popularity
        val popularityString = context.getString(R.string.popular, popularity)
        popularityView.text = popularityString
    }

    /**
     * A null user or a pk of 0 counts as not yet loaded. The pk is then taken from contextData,
     * and if that is 0 too, nothing happens. Otherwise the user is fetched on GlobalScope, and the
     * result is bound through runOnUiThread because bindUser touches views.
     */
    private inner class UserObserver : Observer<AppUsers?> {
        override fun onChanged(user: AppUsers?) {
            if (user == null || user.pk == 0L) {
                val userPk = userViewModel.contextData.currentUser
                if (userPk != 0L) {
                    GlobalScope.launch {
                        try {
                            val apiService = App.instance.falconApiController.forUser(userPk)
                            val responseUser = apiService.callUserInfoUpdateRoom()
                            if (responseUser != null) {
                                getBaseActivity().runOnUiThread {
                                    bindUser(responseUser)
                                }
                            }
                        } catch (t: Throwable) {
                            // a failed lookup leaves the header unchanged
                        }

                    }
                }
            } else {
                bindUser(user)
            }
        }
    }

    /**
     * shouldAsk true means the user already confirmed in the caution dialog, so the limit check is
     * skipped. Otherwise null counts become 0, and a user with 500 followers and 300 followings is
     * checked against the configured caution limits. Within the limits the refresh is enqueued
     * directly; outside them the dialog is shown. With no current user loaded, nothing happens.
     */
    private fun startRefresh(shouldAsk: Boolean = false) {
        userViewModel.currentUserLive.value?.let { currentUser ->
            if (shouldAsk) {
                requestRefresh(currentUser.pk)
            } else {
                val info = AppConfig.getRefreshCautionInfo()
                if (info.checkIfUnderLimits(
                        currentUser.followerCount?.toInt() ?: 0,
                        currentUser.followingCount?.toInt() ?: 0
                    )
                ) {
                    requestRefresh(currentUser.pk)
                } else {
                    showCautionDialog()
                }
            }
        }

    }

    /**
     * The dialog has only a positive button. Confirming calls startRefresh(true), which reads the
     * current user again, so nothing is enqueued if that user has gone since the dialog opened.
     */
    private fun showCautionDialog() {
        val dialogClickListener =
            DialogInterface.OnClickListener { _, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        startRefresh(true)
                    }
                }
            }

        val builder =
            AlertDialog.Builder(getBaseActivity())
        val refreshInfo = AppConfig.getRefreshCautionInfo()
        builder.setMessage(refreshInfo.message)
            .setPositiveButton(R.string.go_on, dialogClickListener)
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Enqueues the follow-list refresh work for the given pk. Its progress comes back through
     * refreshInfoLive, which initViews observes.
     */
    private fun requestRefresh(pk: Long) {
        RefreshWorkLauncher.enqueueFollowList(pk, true, true)
    }

    /**
     * The view model comes from ViewModelCache for this view's context, so it can be shared with
     * other holders of the same cache scope.
     */
    fun <T : ViewModel> createViewModel(viewModelClass: Class<T>): T =
        activityScope.getViewModel(viewModelClass)

    /**
     * This activity is the lifecycle owner for every observer here and the context for dialogs,
     * intents and the snackbar.
     */
    fun getBaseActivity(): BaseActivity = activityScope.requireActivity()
}
