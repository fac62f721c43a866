/*
 * Backs a user profile screen whose state lives in LiveData fields that the screen observes.
 * loadProfile resets that state and picks the database source by whether the profile pk equals the
 * logged-in pk. It then starts the first posts page and fetches stories, plus friendship status
 * and user info when the profile belongs to someone else. Network callbacks post into the LiveData
 * fields, while post items go straight into the database. The photo count and order dialogs keep
 * their two selections consistent. doAction runs profile actions on a background coroutine and
 * handles the result on the main thread executor.
 */
package app.falcon.app.viewmodels

import android.content.DialogInterface
import android.os.Handler
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.SubscriptionUtil
import fma.app.enums.BuyProDialogType
import fma.app.enums.FalconAction
import fma.app.enums.FalconActionResult
import fma.app.enums.FalconMediaOrderSelections
import fma.app.util.AppConfig
import fma.app.util.GeneralUtil
import fma.app.util.ProfileNavigator
import fma.app.util.FirebaseConfigParam
import fma.app.works.launcher.RefreshWorkLauncher
import fma.appdata.room.tables.BaseFalconStoryData
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.StoryTrayAU
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser
import fma.appdata.room.tables.falconusers.FalconUsers
import fma.appdata.room.tables.falconusers.UserPostsFU
import fma.appdata.sharedpref.AppDataSharedPrefManager
import fma.appdata.sharedpref.models.AppUserSPData
import app.implementations.FalconActionRunner
import fma.works.popularity.RefresherUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retro.falconapi.errors.BlockedError
import retro.falconapi.errors.NotAuthorizedError
import retro.falconapi.errors.NotFoundError
import retro.falconapi.errors.RequestFailureError
import retro.falconapi.models.output.Containers.UserInfoContainerFalconOutput
import retro.falconapi.models.output.FalconFeed.FalconFriendshipStatusOutput
import retrofit2.Response

/**
 * loadProfile must run before any member that reads fUserLiveData, because that property is
 * lateinit and throws until it is assigned.
 */
class UserProfileViewModel : ViewModel() {

    /**
     * Stays 0 until loadProfile sets it, so isOwnProfile compares 0 with the logged-in pk before
     * the first load.
     */
    private var profileUserPk: Long = 0
    /**
     * Its currentUser is the fallback pk wherever currentUserLive has no value.
     */
    private val appContextData = App.instance.dataRepository.appContextSpData
    /**
     * Backed by the app user DAO for the own profile and by the falcon user DAO otherwise; both
     * give LiveData of some AppUsers subtype.
     */
    lateinit var fUserLiveData: LiveData<out AppUsers>
    val friendshipLive = MutableLiveData<FalconFriendshipStatusOutput>()

    // Falls back to the stored current user when no user is loaded
    private val appUserData: AppUserSPData? =
        try {
            AppDataSharedPrefManager.getData(
                AppUserSPData::class.java,
                App.instance.dataRepository.currentUserLive.value!!.pk.toString()
            )
        } catch (e: Throwable) {
            // Reached when currentUserLive is empty (the !! throws) or the first lookup fails. If
            // this lookup also fails, the value is null and userActionEvent never reports COOLING.
            // It is evaluated once, when the view model is built.
            try {
                AppDataSharedPrefManager.getData(
                    AppUserSPData::class.java,
                    appContextData.currentUser.toString()
                )
            } catch (e: Throwable) {
                null
            }
        }

    /**
     * Stops loadPosts from starting a second request; every completion path of loadPosts clears it
     * again.
     */
    var actionInProgress: Boolean = false
    /**
     * loadProfile replaces this with a DAO LiveData, so an observer attached before loadProfile
     * watches the placeholder and never gets a value.
     */
    var latestUpdateTime: LiveData<Long> = MutableLiveData()
        private set
    val loadingLive = MutableLiveData<Boolean>()
    /**
     * Map keyed by user pk, read by isRefreshRunning.
     */
    val refreshInfoMap = App.instance.dataRepository.listRefreshers
    val storyTrayLive = MutableLiveData<List<AUStoryTrayWithStoryDataAndUser>>()
    /**
     * Paging cursor for loadPosts: null means there are no more pages, and a blank next_max_id
     * from the server also becomes null.
     */
    var nextMaxId: String? = ""
    val notAuthorizedLive = MutableLiveData<Boolean>()
    val errorLive = MutableLiveData<Throwable>()
    val profileAccessLive = MutableLiveData<Boolean>()
    var selectedIndex = 0
    /**
     * Index into lastPhotoValues, so 0 selects the all-photos entry.
     */
    val selectedLatestPost = MutableLiveData<Int>()
    /**
     * Order matches the rows of showPhotoCountDialog: index 0 (-1) is the all-photos row and
     * indices 1 to 4 are counts.
     */
    private val lastPhotoValues = listOf<Int>(-1, 50, 100, 150, 200)
    val orderSelectionLive =
        MutableLiveData<FalconMediaOrderSelections>()
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view model. The
     * delayed hides that loadPosts posts from background threads therefore run on that looper.
     */
    private val handler = Handler()

        /**
         * Sets profileUserPk first, because isOwnProfile, which picks every source below, reads
         * it.
         */
        fun loadProfile(fUserPk: Long, activity: BaseActivity) {
        profileUserPk = fUserPk
        storyTrayLive.value = listOf()
        notAuthorizedLive.value = false
        // The same fallback that loggedInUserPk applies.
        val userPk = App.instance.dataRepository.currentUserLive.value?.pk
            ?: appContextData.currentUser

            fUserLiveData = if (isOwnProfile) {
                App.instance.database.appUserDao().getAppUserWithPkLive(fUserPk)
            } else {
                App.instance.database.falconUserDao().getAppUserWithPkLive(fUserPk)
            }
        // A new LiveData object replaces the old one, so observers must subscribe again after each
        // load.
        latestUpdateTime = if (isOwnProfile) App.instance.database.followListsAUDao()
            .latestUpdateTime(fUserPk) else App.instance.database.followListsFUDao()
            .latestUpdateTime(fUserPk)

        loadingLive.value = false

        // Passing "" instead of null requests the first page even if nextMaxId was left null by a
        // previous profile. The call is dropped if an earlier request still holds
        // actionInProgress.
        loadPosts(activity, "")
        if (!isOwnProfile) {
            // Stays false until saveUserInfo or the NotFoundError fallback posts true.
            profileAccessLive.value = false
            App.instance.falconApiController.forUser(userPk)
                .friendshipStatus(fUserPk,
                    {
                        // postValue because the callback may run off the main thread.
                        friendshipLive.postValue(it.body()!!)
                    }
                )

            App.instance.falconApiController.forUser(userPk)
                .userInfo(fUserPk, {
                    GlobalScope.launch {
                        saveUserInfo(it, fUserPk)
                    }
                },
                    { exception ->
                        if (exception is NotFoundError) {
                            // Requests the same user again through forUser(0). If that succeeds,
                            // the user exists and BlockedError is reported; if it fails, the
                            // original NotFoundError is reported. Other errors post nothing.
                            App.instance.falconApiController.forUser(0)
                                .userInfo(fUserPk, {
                                    profileAccessLive.postValue(true)
                                    errorLive.postValue(BlockedError())
                                },
                                    {
                                        profileAccessLive.postValue(true)
                                        errorLive.postValue(exception)
                                    })
                        }
                    }
                )
        } else profileAccessLive.value = true

        // Stories are fetched for both own and other profiles.
        App.instance.falconApiController.forUser(userPk).userStory(fUserPk,
            {
                val storyList = it.body()!!.reel?.items

                // A null or empty reel leaves storyTrayLive at the empty list set at the start of
                // loadProfile.
                if (!storyList.isNullOrEmpty()) {

                    val trayList = arrayListOf<AUStoryTrayWithStoryDataAndUser>()

                    // Read when the response arrives. If the user LiveData has not emitted yet,
                    // every tray row gets pk 0 and empty strings.
                    val fUser = profileUserValue()

                    storyList.forEach { story ->
                        val storyInfo = AUStoryTrayWithStoryDataAndUser(
                            StoryTrayAU(fUserPk, story.id, fUserPk, 0L),
                            BaseFalconStoryData.fromStoryOutput(story),
                            BaseFalconUserData(
                                fUser?.pk ?: 0,
                                fUser?.username ?: "",
                                fUser?.fullName ?: "",
                                fUser?.profilePicUrl ?: "",
                            )
                        )

                        trayList += (storyInfo)
                    }

                    storyTrayLive.postValue(trayList)
                }
            }
        )

        // Every load resets the pair to NEWEST with all photos, a combination both dialogs accept.
        orderSelectionLive.value = FalconMediaOrderSelections.NEWEST
        selectedLatestPost.value = 0

    }

    /**
     * Throws for indices outside 0..4; for example, index 2 gives 100.
     */
    fun getLastPhotoValue(index: Int): Int {
        return lastPhotoValues[index]
    }

    /**
     * Null until the DAO LiveData emits.
     */
    private fun profileUserValue(): AppUsers? = fUserLiveData.value

    /**
     * Marks the profile accessible whatever the outcome. A consistent response is merged into the
     * stored row, or becomes a new row when none exists. An inconsistent one reports
     * RequestFailureError and saves nothing.
     */
    private suspend fun saveUserInfo(response: Response<UserInfoContainerFalconOutput>, pk: Long) {
        profileAccessLive.postValue(true)
        val data = response.body()!!
        if (data.checkUserConsistent()) {
            val userDao = App.instance.database.falconUserDao()

            val userData = userDao.getAppUserWithPk(pk)

            val newUserData = if (userData != null) userData.updateFalconUserFullOutput(data.user)
            else FalconUsers.fromFalconUserFullOutput(data.user)

            userDao.insertUsers(newUserData as FalconUsers)
        } else {
            errorLive.postValue(RequestFailureError())
            return
        }
    }

        /**
         * loggedInUserPk is read on every access, so the answer follows changes of the current
         * user.
         */
        val isOwnProfile: Boolean
            get() = profileUserPk == loggedInUserPk

        /**
         * True only when the map, the entry for the profile pk and its value all exist and ended
         * is false; any missing link gives false. It throws when no profile user has been loaded.
         */
        val isRefreshRunning: Boolean
        get() {
            return refreshInfoMap.value?.get(fUserLiveData.value!!.pk)?.value?.ended == false
        }

        /**
         * A null maxId continues from nextMaxId, and "" asks for the first page. finishListener
         * gets true only when the response has an item list. It gets false when busy, when no page
         * is left, when the list is null, or on error.
         */
        fun loadPosts(activity: BaseActivity, maxId: String? = null, finishListener: ((Boolean) -> Unit)? = null) {
            if (!actionInProgress) {
                actionInProgress = true
                // For example, loadPosts(activity) with nextMaxId "abc" requests "abc"; after the
                // last page nextMaxId is null and the else branch below runs.
                val nextMax = maxId?:nextMaxId
            if (nextMax != null) {
                activity.showProgressDefault()

                // Drops any progress hiding still waiting from an earlier page, so only the latest
                // one fires.
                handler.removeCallbacksAndMessages(null)

                    // Clearing pending hides here means a hide scheduled by an earlier page cannot
                    // close the progress shown for this one.
                    App.instance.falconApiController.forUser(loggedInUserPk)
                        .userFeed(
                            App.instance.dataRepository.currentUserLive.value?.signatureData?.guid ?: "",
                            profileUserPk,
                            nextMax,
                            {
                                val postList = it?.body()?.items

                                nextMaxId = if (it?.body()?.next_max_id.isNullOrBlank()) null
                                else it?.body()?.next_max_id

                                if (postList != null) {
                                    val userPostFUList = arrayListOf<UserPostsFU>()

                                    postList.forEach {
                                        userPostFUList.add(UserPostsFU.fromFalconItemOutput(it))
                                    }

                                    // Runs on a background dispatcher, so finishListener(true)
                                    // fires there. It also fires before the posts are inserted.
                                    GlobalScope.launch {
                                        actionInProgress = false
                                        finishListener?.invoke(true)
                                        App.instance.database.userPostsFUDao()
                                            .insertPostList(userPostFUList)
                                        // Runs after the insert; the profile user may still be
                                        // null here.
                                        RefresherUtil.findPopularity(
                                            null,
                                            profileUserValue(),
                                            loggedInUserPk,
                                            profileUserPk
                                        )

                                        // The progress hides 600 ms after the request ends and is
                                        // skipped if the activity is finishing. All three outcomes
                                        // schedule it.
                                        handler.postDelayed({
                                            if(!activity.isFinishing) {
                                                activity.hideProgressDefault()
                                            }
                                        }, 600)
                                    }
                                } else {
                                    // A response without items still ends the request and the
                                    // progress, but nextMaxId was already updated above.
                                    actionInProgress = false
                                    finishListener?.invoke(false)
                                    handler.postDelayed({
                                        if(!activity.isFinishing) {
                                            activity.hideProgressDefault()
                                        }
                                    }, 600)
                                }
                            },
                            { exception ->
                                if (exception is NotAuthorizedError) {
                                    // Only NotAuthorizedError is surfaced; other errors just end
                                    // the request.
                                    notAuthorizedLive.postValue(true)
                                }
                                actionInProgress = false
                                finishListener?.invoke(false)
                                handler.postDelayed({
                                    if(!activity.isFinishing) {
                                        activity.hideProgressDefault()
                                    }
                                }, 600)
                            })
                } else {
                    // Without a cursor nothing is requested and no progress is shown.
                    actionInProgress = false
                    finishListener?.invoke(false)
                }
            }
            else
                finishListener?.invoke(false)
        }

        /**
         * Row i shows lastPhotoValues[i], and the current selection is pre-checked.
         */
        fun showPhotoCountDialog(baseActivity: BaseActivity) {
            val photoCountsArray = arrayOf<CharSequence>(
                baseActivity.getString(R.string.all_photos),
                baseActivity.getString(R.string.photos_, 50),
                baseActivity.getString(R.string.photos_, 100),
                baseActivity.getString(R.string.photos_, 150),
                baseActivity.getString(R.string.photos_, 200)
            )

            val dialogBuilder = AlertDialog.Builder(baseActivity)
            dialogBuilder.setSingleChoiceItems(
                photoCountsArray,
                selectedLatestPost.value!!,
                DialogInterface.OnClickListener { dialog, index ->

                    if (getLastPhotoValue(index) != -1 && getLastPhotoValue(index) > (FirebaseConfigParam.FreeProfilePostSortLimitParam.value as Number).toInt() && !SubscriptionUtil.isPendingOrValid()) {
                        // Counts above the remote free limit need a pending or valid subscription,
                        // and all photos (-1) is exempt. With a limit of 50, picking 100
                        // unsubscribed shows the buy dialog and keeps the old selection.
                        baseActivity.showBuyProDialog(BuyProDialogType.PROFILE_MEDIA_COUNT)
                    } else if (selectedLatestPost.value!! != index) {
                        // postValue delivers later, so selectedLatestPost.value still holds the
                        // old index for the rest of this click.
                        selectedLatestPost.postValue(index)

                        // All photos forces the order back to NEWEST, the counterpart of the rule
                        // in showOrderDialog.
                        if (getLastPhotoValue(index) == -1 && orderSelectionLive.value != FalconMediaOrderSelections.NEWEST) {
                            orderSelectionLive.postValue(
                                FalconMediaOrderSelections.NEWEST)
                        }
                    }

                    // Dismissed in every branch, the buy dialog branch included.
                    dialog.dismiss()

                })
            dialogBuilder.create()
            dialogBuilder.show()
        }

        /**
         * Rows follow values() order. The checked row comes from the selection's value property,
         * while clicks map back through values()[index], so the two agree only where value equals
         * the row position.
         */
        fun showOrderDialog(baseActivity: BaseActivity) {

            val adapter = ArrayAdapter<CharSequence>(
                baseActivity, android.R.layout.simple_list_item_single_choice,
                FalconMediaOrderSelections.values().map { baseActivity.getText(it.text) }
                    .toTypedArray()
            )

            val dialogBuilder = AlertDialog.Builder(baseActivity)
            dialogBuilder.setSingleChoiceItems(
                adapter,
                orderSelectionLive.value!!.value,
                DialogInterface.OnClickListener { dialog, index ->

                    if (orderSelectionLive.value!! != FalconMediaOrderSelections.values()[index]) {
                        orderSelectionLive.postValue(
                            FalconMediaOrderSelections.values()[index])

                        // A non-NEWEST order with all photos selected moves the count to index 1,
                        // which is 50 photos.
                        if (getLastPhotoValue(selectedLatestPost.value!!) == -1 && FalconMediaOrderSelections.values()[index] != FalconMediaOrderSelections.NEWEST) {
                            selectedLatestPost.postValue(
                                1)
                        }
                    }
                    dialog.dismiss()
                })
            dialogBuilder.create()
            dialogBuilder.show()
        }

        /**
         * Needs a pending or valid subscription and a loaded profile user. It enqueues follow-list
         * and post-list work for that user under the logged-in pk.
         */
        fun startRefresh(activity: BaseActivity) {

            if (!SubscriptionUtil.isPendingOrValid()) {
                activity.showBuyProDialog(BuyProDialogType.USER_PROFILE)
                return
            }

            val fUser = profileUserValue()

            if (fUser != null) {

                val checkList = AppConfig.getRefreshCautionInfo()

                // A null follower or following count counts as 0 for the limit check.
                if (!checkList.checkIfUnderLimits(
                        fUser.followerCount?.toInt() ?: 0,
                        fUser.followingCount?.toInt() ?: 0
                    )
                ) {
                    showMessageDialog(activity, checkList.message)
                    return
                }

                val loggedInPk = App.instance.dataRepository.currentUserLive.value!!.pk

                RefreshWorkLauncher.enqueueFollowList(
                    loggedInPk, true,
                    true, fUser.pk
                )
                RefreshWorkLauncher.enqueuePostList(
                    loggedInPk, false, false,
                    AppConfig.getPageSize(),
                    AppConfig.getPageSize(),
                    AppConfig.getPageSize(), fUser.pk
                )
            }

        }

        /**
         * Falls back to the stored current user when currentUserLive has no value.
         */
        val loggedInUserPk: Long
            get() = App.instance.dataRepository.currentUserLive.value?.pk
                ?: appContextData.currentUser

        /**
         * Picks the icon by the selection's orderByMost flag.
         */
        fun getOrderIcon(index: FalconMediaOrderSelections): Int {
            return if (index.orderByMost) R.drawable.ic_sort_24px else R.drawable.ic_sort_rev
        }

        /**
         * Index 0 or any out-of-range index gives the all-photos label; index 3 gives the label
         * for 150.
         */
        fun getPhotoCountLabel(baseActivity: BaseActivity, index: Int): String {
            return if (index > 0 && index < lastPhotoValues.size) baseActivity.getString(
                R.string.last_photos_bt,
                lastPhotoValues[index]
            ) else baseActivity.getString(R.string.all_photos)
        }

        fun getOrderLabel(baseActivity: BaseActivity, index: FalconMediaOrderSelections): String {
            return baseActivity.getString(index.text)
        }

        /**
         * One listener serves both buttons and tells them apart by which. Nothing shows while the
         * activity is finishing.
         */
        private fun showCoolingDialog(
            baseActivity: BaseActivity,
            dialogOnClickListener: DialogInterface.OnClickListener
        ) {
            if (!baseActivity.isFinishing) {
                val builder =
                    AlertDialog.Builder(baseActivity)
                builder.setMessage(
                    baseActivity.getString(
                        R.string.action_cooling,
                        GeneralUtil.getFalconWord()
                    )
                )
                builder.setPositiveButton(R.string.go_on, dialogOnClickListener)
                builder.setNegativeButton(R.string.cancel, dialogOnClickListener)
                builder.show()
            }
        }

        /**
         * The OK button only dismisses the dialog.
         */
        private fun showMessageDialog(baseActivity: BaseActivity, message: String) {
            val builder =
                AlertDialog.Builder(baseActivity)
            builder.setMessage(message)
            builder.setPositiveButton(R.string.ok, DialogInterface.OnClickListener { _, _ -> })
            val alertDialog = builder.create()
            alertDialog.show()
        }

        /**
         * Only the positive button navigates, by username, through ProfileNavigator.
         */
        private fun showGoToFalconDialog(baseActivity: BaseActivity, userName: String) {
            if (!baseActivity.isFinishing) {
                val clickListener = DialogInterface.OnClickListener { _, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ProfileNavigator.openProfile(userName, baseActivity)
                    }
                }
                val builder =
                    AlertDialog.Builder(baseActivity)
                builder.setMessage(
                    baseActivity.getString(
                        R.string.action_cant_be_done,
                        GeneralUtil.getFalconWord()
                    )
                )
                builder.setPositiveButton(
                    baseActivity.getString(
                        R.string.go_to_falcon,
                        GeneralUtil.getFalconWord()
                    ), clickListener
                )
                builder.setNegativeButton(R.string.cancel, clickListener)
                builder.show()
            }
        }

        /**
         * Shows progress, runs userActionEvent on a background coroutine, then hides progress and
         * reacts on the main thread executor. forceAction skips the cooling check. With
         * blockUnblock, a successful BLOCK is followed by an UNBLOCK.
         */
        fun doAction(
            activity: BaseActivity, action: FalconAction,
            fUserPk: Long, username: String,
            forceAction: Boolean = false, blockUnblock: Boolean = false
        ) {
            activity.showProgressDefault()
            GlobalScope.launch {
                val pk =
                    App.instance.dataRepository.currentUserLive.value!!.pk

                // Only a retry the user accepted skips the cooling check in userActionEvent.
                val result = userActionEvent(pk, fUserPk, action, forceAction)

                // Dialogs and progress calls must run on the main thread, hence the hop back.
                App.instance.executors.mainThreadExecutor.execute {
                    activity.hideProgressDefault()
                    when (result) {
                        FalconActionResult.SUCCESS -> {
                            if (action == FalconAction.BLOCK && blockUnblock)
                                // The chained call passes forceAction true and leaves blockUnblock
                                // false, so exactly one UNBLOCK follows and the chain stops.
                                doAction(
                                    activity,
                                    FalconAction.UNBLOCK,
                                    fUserPk,
                                    username,
                                    true
                                )
                            else {
                                // Mutates the current status object, or a new one, in place.
                                // FOLLOW sets following and outgoing_request true, and any other
                                // action sets both false. BLOCK and UNBLOCK also clear
                                // followed_by.
                                friendshipLive.postValue(
                                    (friendshipLive.value ?: FalconFriendshipStatusOutput()).apply {
                                        following =
                                            action == FalconAction.FOLLOW
                                        outgoing_request =
                                            action == FalconAction.FOLLOW
                                        if (action == FalconAction.UNBLOCK || action == FalconAction.BLOCK)
                                            followed_by = false
                                    })
                            }
                        }
                        // Accepting reruns the same action with forceAction true; cancelling does
                        // nothing.
                        FalconActionResult.COOLING -> {
                            showCoolingDialog(activity, DialogInterface.OnClickListener
                            { _, which ->
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    doAction(
                                        activity,
                                        action,
                                        fUserPk,
                                        username,
                                        true
                                    )

                                }
                            })
                        }
                        // FAIL offers to open the profile by username; any other result does
                        // nothing.
                        FalconActionResult.FAIL -> {
                            showGoToFalconDialog(activity, username)
                        }
                        else -> {

                        }
                    }
                }
            }
        }


    /**
     * Returns COOLING without a request unless ignoreCooling is set or appUserData does not mark
     * the action critical. Otherwise it returns what FalconActionRunner.doAction returns.
     */
    suspend fun userActionEvent(
        pk: Long, fUserPk: Long, action: FalconAction,
        ignoreCooling: Boolean): FalconActionResult {
        if (!ignoreCooling && appUserData?.isActionCritical(action) == true) return FalconActionResult.COOLING
        return FalconActionRunner.doAction(
            pk, fUserPk, 0, action
            )
    }
}
