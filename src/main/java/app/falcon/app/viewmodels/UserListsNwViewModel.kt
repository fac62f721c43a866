/*
 * Backs a screen that lists users filtered by a UserListFilterModel and lets them pick a sort
 * order and how many latest posts to count. applyFilterModel must run first: it fills
 * userListModel, selectedOrder and selectedLatestPost, which the dialogs, applyOrderSelection and
 * isProNeeded read with !!. Choices made in the dialogs go back into selectedOrder and
 * selectedLatestPost for the activity to observe. applyOrderSelection maps an order choice onto
 * the model's orderType and orderMode and republishes the model only when they change.
 * userActionEvent runs a user action for the current account unless that account's stored data
 * marks it critical.
 */
package app.falcon.app.viewmodels

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.customview.FalconListFilterType
import fma.app.enums.BuyProDialogType
import fma.app.enums.FalconAction
import fma.app.enums.FalconActionResult
import fma.app.enums.FalconListOrderMode
import fma.app.enums.FalconListOrderType
import fma.app.enums.FalconOrderSelections
import fma.app.models.UserListFilterModel
import fma.app.works.refreshers.core.CommentersRefreshInfo
import fma.app.works.refreshers.core.LikerRefreshInfo
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.sharedpref.AppDataSharedPrefManager
import fma.appdata.sharedpref.models.AppContextSPData
import fma.appdata.sharedpref.models.AppUserSPData
import app.implementations.FalconActionRunner

/**
 * Does nothing when called; it exists only so appUser has an observer tied to the activity's
 * lifecycle, which keeps the LiveData active while that lifecycle is active.
 */
private object EmptyAppUserObserver : Observer<AppUsers> {
    override fun onChanged(t: AppUsers?) {
    }
}

class UserListsNwViewModel : ViewModel() {

    private val appContextData: AppContextSPData = App.instance.dataRepository.appContextSpData
    /**
     * Depends on field order: currentUserId reads appContextData, so that field must already be
     * set when this line runs. Keyed by the current user's id as a string.
     */
    private val appUserData: AppUserSPData = AppDataSharedPrefManager.getData(AppUserSPData::class.java, currentUserId.toString())
    /**
     * A getter rather than a stored value, so each read returns the current user as it is in
     * appContextData at that moment.
     */
    private val currentUserId: Long
        get() = appContextData.currentUser

    val userListModel = MutableLiveData<UserListFilterModel>()
    val selectedLatestPost = MutableLiveData<Int>()
    val selectedOrder = MutableLiveData<FalconOrderSelections>()
    /**
     * Stays this empty instance when the filter model is for the app user itself; applyFilterModel
     * replaces it otherwise.
     */
    var appUser: LiveData<out AppUsers> = MutableLiveData<AppUsers>()
        private set
    /**
     * Shared with the data repository rather than copied, so refresh progress is the same map the
     * rest of the app sees.
     */
    val likerRefreshInfos: MutableLiveData<MutableMap<Long, MutableLiveData<LikerRefreshInfo>>> = App.instance.dataRepository.likerRefreshers
    val commentersRefreshInfos: MutableLiveData<MutableMap<Long, MutableLiveData<CommentersRefreshInfo>>> = App.instance.dataRepository.commentersRefreshers
    /**
     * Indexes 0 to 2 are shown as "last N photos" labels; the last index is paired with the
     * all_photos label instead.
     */
    private var lastPhotoValues = listOf(10, 25, 50, -1)


    /**
     * Follower or following wins over liker, then commenter, then viewer; only the first ENABLED
     * group counts. Example: liker and viewer ENABLED with orderMode LEAST gives LEAST_LIKER. With
     * no group ENABLED the result is MOST_RELATED, whatever orderMode is.
     */
    fun toOrderSelection(item: UserListFilterModel): FalconOrderSelections {
        if (item.follower == FalconListFilterType.ENABLED || item.following == FalconListFilterType.ENABLED) {
            return if (item.orderMode == FalconListOrderMode.MOST) {
                FalconOrderSelections.MOST_RELATED
            } else {
                FalconOrderSelections.LEAST_RELATED
            }
        } else {
            if (item.liker == FalconListFilterType.ENABLED) {
                return if (item.orderMode == FalconListOrderMode.MOST) {
                    FalconOrderSelections.MOST_LIKER
                } else {
                    FalconOrderSelections.LEAST_LIKER
                }
            } else if (item.commenter == FalconListFilterType.ENABLED) {
                return if (item.orderMode == FalconListOrderMode.MOST) {
                    FalconOrderSelections.MOST_COMMENTER
                } else {

                    FalconOrderSelections.LEAST_COMMENTER
                }
            } else if (item.viewer == FalconListFilterType.ENABLED) {
                return if (item.orderMode == FalconListOrderMode.MOST) {
                    FalconOrderSelections.MOST_VIEWER
                } else {
                    FalconOrderSelections.LEAST_VIEWER
                }
            } else {
                return FalconOrderSelections.MOST_RELATED
            }
        }
    }

    /**
     * Each missing step, whether no model, no list item type or no pro type, falls back to
     * USER_LIST.
     */
    fun getBuyProDialogType(): BuyProDialogType {
        val userModel = userListModel.value ?: return BuyProDialogType.USER_LIST

        val falconListItemType = userModel.findFalconListItemType() ?: return BuyProDialogType.USER_LIST

        return falconListItemType.falconListType.proType ?: BuyProDialogType.USER_LIST
    }

    /**
     * Example: index 1 gives the last_photos_bt text with 25, while index 3 gives all_photos.
     */
    fun getLastPhotoLabel(baseActivity: BaseActivity, index: Int): String {
        return if (index < lastPhotoValues.size - 1) {
            baseActivity.getString(
                R.string.last_photos_bt,
                lastPhotoValues[index]
            )
        } else {
            baseActivity.getString(R.string.all_photos)
        }
    }

    fun getOrderLabel(baseActivity: BaseActivity, index: FalconOrderSelections): String {
        return baseActivity.getString(index.text)
    }

    fun getSortIconRes(index: FalconOrderSelections): Int {
        return if (index.orderByMost) R.drawable.ic_sort_24px else R.drawable.ic_sort_rev
    }

    /**
     * Throws for an index outside 0 to 3.
     */
    fun getLastPhotoValue(index: Int): Int {
        return lastPhotoValues[index]
    }

    fun applyFilterModel(baseActivity: BaseActivity, filterModel: UserListFilterModel) {
        // Set at once on the main thread, so the observers the activity attaches next, the dialogs
        // and isProNeeded find the values on their !!.
        userListModel.value = filterModel
        selectedOrder.value = toOrderSelection(filterModel)
        // Index 3 is the last item in showLatestPostDialog and the all_photos entry of
        // lastPhotoValues.
        selectedLatestPost.value = 3
        if (!filterModel.isAppUser) {
            appUser = App.instance.database.falconUserDao().getAppUserWithPkLive(filterModel.fUserPk)
            // Observed through the activity, so the observation ends when that activity is
            // destroyed.
            appUser.observe(baseActivity, EmptyAppUserObserver)
        }
    }

    /**
     * Requires applyFilterModel to have set userListModel. The mode always comes from the chosen
     * selection, but the type falls back when the chosen group is DISABLED. Example: MOST_LIKER
     * with liker DISABLED and follower not disabled gives FOLLOWER with MOST. If every group is
     * DISABLED, the type stays FOLLOWING.
     */
    fun applyOrderSelection(index: FalconOrderSelections) {
        val model = userListModel.value!!
        val followerDisabled = model.follower == FalconListFilterType.DISABLED
        val followingDisabled = model.following == FalconListFilterType.DISABLED
        val likerDisabled = model.liker == FalconListFilterType.DISABLED
        val commenterDisabled = model.commenter == FalconListFilterType.DISABLED
        val viewerDisabled = model.viewer == FalconListFilterType.DISABLED

        val oldOrderType = model.orderType
        val oldOrderMode = model.orderMode
        var orderType: FalconListOrderType = FalconListOrderType.FOLLOWING
        val orderMode = if (index.orderByMost) FalconListOrderMode.MOST else FalconListOrderMode.LEAST
        // The related choices need both follower and following to be non-disabled; then FOLLOWER
        // is chosen only when follower is ENABLED, and FOLLOWING otherwise.
        if (!followerDisabled && !followingDisabled && (index == FalconOrderSelections.MOST_RELATED || index == FalconOrderSelections.LEAST_RELATED)) {
            orderType = if (model.follower == FalconListFilterType.ENABLED)
                FalconListOrderType.FOLLOWER
            else
                FalconListOrderType.FOLLOWING
        } else if (!likerDisabled && (index == FalconOrderSelections.MOST_LIKER || index == FalconOrderSelections.LEAST_LIKER)) {
            orderType = FalconListOrderType.LIKER
        } else if (!commenterDisabled && (index == FalconOrderSelections.MOST_COMMENTER || index == FalconOrderSelections.LEAST_COMMENTER)) {
            orderType = FalconListOrderType.COMMENTER
        } else if (!viewerDisabled && (index == FalconOrderSelections.MOST_VIEWER || index == FalconOrderSelections.LEAST_VIEWER)) {
            orderType = FalconListOrderType.VIEWER
        } else if (!followerDisabled) {
            orderType = FalconListOrderType.FOLLOWER
        } else if (!followingDisabled) {
            orderType = FalconListOrderType.FOLLOWING
        } else if (!likerDisabled) {
            orderType = FalconListOrderType.LIKER
        } else if (!commenterDisabled) {
            orderType = FalconListOrderType.COMMENTER
        } else if (!viewerDisabled) {
            orderType = FalconListOrderType.VIEWER
        }

        // The model is changed in place and set again as the same object; that assignment is what
        // notifies observers. Skipping it when nothing changed avoids a redundant reload.
        if (orderType != oldOrderType || orderMode != oldOrderMode) {
            model.orderType = orderType
            model.orderMode = orderMode
            userListModel.value = model
        }
    }

    /**
     * The four labels line up with the indexes of lastPhotoValues, so a picked position can be
     * passed to getLastPhotoValue.
     */
    fun showLatestPostDialog(baseActivity: BaseActivity) {
        val items = arrayOf<CharSequence>(
            baseActivity.getString(R.string.last_photos, 10),
            baseActivity.getString(R.string.last_photos, 25),
            baseActivity.getString(R.string.last_photos, 50),
            baseActivity.getString(R.string.all_photos)
        )
        AlertDialog.Builder(baseActivity).apply {
            setSingleChoiceItems(
                items, selectedLatestPost
                    .value!!
            ) { dialog, which ->
                if (selectedLatestPost.value!! != which)
                    selectedLatestPost.value = which

                dialog.dismiss()
            }
            create()
            show()
        }
    }

    fun showOrderDialog(baseActivity: BaseActivity) {
        // Built from values(), so list positions follow enum declaration order and map back
        // through values()[position].
        val items = FalconOrderSelections.values().map {baseActivity.getText(it.text)}

        val adapter: ArrayAdapter<CharSequence> =
            object : ArrayAdapter<CharSequence>(baseActivity, android.R.layout.simple_list_item_single_choice,
                items.toTypedArray()) {
                // The disabled flags are read once when the adapter is built, so they reflect the
                // model as it was when the dialog opened.
                private val likerDisabled = userListModel.value!!.liker == FalconListFilterType.DISABLED
                private val commenterDisabled = userListModel.value!!.commenter ==
                        FalconListFilterType.DISABLED
                private val viewerDisabled = userListModel.value!!.viewer ==
                        FalconListFilterType.DISABLED

                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val view = super.getView(position, convertView, parent)
                    val tv = view.findViewById<CheckedTextView>(android.R.id.text1)
                    // Greys out the row text; isEnabled is what stops the row from being picked.
                    tv.isEnabled = isEnabled(position)
                    return view
                }

                override fun isEnabled(position: Int): Boolean {
                    val selection = FalconOrderSelections.values()[position]
                    // Liker, commenter and viewer choices are blocked when their group is
                    // DISABLED. The related choices are never blocked here; applyOrderSelection
                    // handles them through its fallback instead.
                    if ((likerDisabled &&
                                (selection == FalconOrderSelections.MOST_LIKER ||
                                        selection ==     FalconOrderSelections.LEAST_LIKER)) ||
                        (commenterDisabled &&
                                (selection == FalconOrderSelections.MOST_COMMENTER ||
                                        selection == FalconOrderSelections.LEAST_COMMENTER)) ||
                        (viewerDisabled &&
                                (selection == FalconOrderSelections.MOST_VIEWER ||
                                        selection == FalconOrderSelections.LEAST_VIEWER)))
                        return false
                    return super.isEnabled(position)
                }
            }
        AlertDialog.Builder(baseActivity).apply {
            // The enum's value property is used as the checked row, so it has to match the
            // selection's position in values().
            setSingleChoiceItems(
                adapter, selectedOrder
                    .value!!.value
            ) { dialog, which ->
                if (selectedOrder.value != FalconOrderSelections.values()[which])
                    selectedOrder.value=FalconOrderSelections.values()[which]

                dialog.dismiss()
            }
            create()
            show()
        }
    }

    /**
     * Either the chosen order or the filter model alone can require pro; both must already be set.
     */
    fun isProNeeded(): Boolean {
        return selectedOrder.value!!.proNeeded || userListModel.value!!.proNeeded()
    }

    /**
     * Without force, an action that appUserData reports as critical returns COOLING and never
     * reaches FalconActionRunner. With force, that check is skipped and the runner's result is
     * returned.
     */
    suspend fun userActionEvent(searchedUserPk: Long, actionId: Int, action: FalconAction, force: Boolean): FalconActionResult {
        if (!force && appUserData.isActionCritical(action))
            return FalconActionResult.COOLING
        return FalconActionRunner.doAction(currentUserId, searchedUserPk, actionId, action)
    }

}
