/*
 * Shows a paged list of users filtered by a serializable UserListFilterModel, which lives in the
 * view model's userListModel LiveData. The filter chips, the search text and the latest-post
 * selector each change that one model object and post it back. The observer on userListModel then
 * rebuilds the paged database query through loadUserList, and listObserver feeds the result to the
 * adapter, subtitle, empty state and pro overlay. Liker and commenter refresh progress comes from
 * maps keyed by pk and is shown in snackbars, and refresh work is enqueued from
 * ScreenStateViewModel signals.
 */
package fma.app.activities.userlistnw

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.adapters.FalconUserPagingAdapter
import fma.app.billing.SubscriptionUtil
import fma.app.customview.FalconListFilterType
import fma.app.customview.FalconListFilterView
import fma.app.customview.FalconListSearchToolbar
import fma.app.customview.refresh.CommentersRefreshSnackbar
import fma.app.customview.refresh.LikersRefreshSnackbar
import fma.app.customview.refresh.RefreshSnackController
import fma.app.enums.FalconListItem
import fma.app.enums.FalconListOrderType
import fma.app.enums.FalconOrderSelections
import fma.app.enums.ToolbarMode
import fma.app.models.UserListFilterModel
import app.falcon.app.viewmodels.ScreenStateViewModel
import app.falcon.app.viewmodels.UserListsNwViewModel
import fma.app.works.launcher.RefreshWorkLauncher
import fma.app.works.refreshers.core.CommentersRefreshInfo
import fma.app.works.refreshers.core.LikerRefreshInfo
import fma.app.works.refreshers.core.RefreshSteps
import fma.app.works.refreshers.core.RefreshTask
import fma.appdata.room.dao.getUserList
import fma.appdata.room.tables.appuser.relations.FalconListsUserData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Random

class UserListNwActivity : BaseActivity() {
    /**
     * Passed to LivePagedListBuilder as the page size, so the database source loads 30 rows per
     * page.
     */
    private val pageSize = 30

    private val viewModel: UserListsNwViewModel by viewModels()
    private val filterViewModel: ScreenStateViewModel by viewModels()

    private lateinit var lastPhotosButton: Button
    private lateinit var sortButton: MaterialButton
    private lateinit var searchToolbar: FalconListSearchToolbar

    private lateinit var followerFilter: FalconListFilterView
    private lateinit var followingFilter: FalconListFilterView
    private lateinit var likerFilter: FalconListFilterView
    private lateinit var viewerFilter: FalconListFilterView
    private lateinit var commenterFilter: FalconListFilterView
    private lateinit var extraFilter: FalconListFilterView

    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: RecyclerView.LayoutManager
    private lateinit var pagingAdapter: FalconUserPagingAdapter
    private lateinit var noDataLayout: LinearLayout
    private lateinit var noDataText: TextView

    /**
     * Holds the paged list currently observed; it is null until the first loadUserList and is
     * replaced on every later load.
     */
    private var liveList: LiveData<PagedList<FalconListsUserData>>? = null

    private lateinit var fmProLayout: RelativeLayout
    private lateinit var unlockButton: Button
    private lateinit var fmProText: TextView

    private lateinit var likerSnackbar: LikersRefreshSnackbar
    private lateinit var commenterSnackbar: CommentersRefreshSnackbar

    /**
     * Progress sources currently observed for this screen; observeRefreshProgress empties a set
     * before adding a new source, so each set holds at most one entry.
     */
    private val likerRefreshSources = mutableSetOf<LiveData<LikerRefreshInfo>>()
    private val commenterRefreshSources = mutableSetOf<LiveData<CommentersRefreshInfo>>()

    /**
     * A random id in the range 0 until Int.MAX_VALUE, fixed for the life of this activity
     * instance. It is stamped onto every filter model and handed to each adapter, so after
     * recreation a new id replaces the one stored in the saved model.
     */
    private val followListId = Random().nextInt(Int.MAX_VALUE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_list_nw)
        initViews()
        // The "type" extra must hold a UserListFilterModel; if it is absent the cast to a non-null
        // type throws. Saved state takes priority, so filter changes made before recreation are
        // kept.
        var filterModel = intent.getSerializableExtra("type") as UserListFilterModel
        if (savedInstanceState != null) {
            filterModel =
                savedInstanceState.getSerializable("type") as UserListFilterModel
        }
        // The id and pk are overwritten here, whether the model came from the intent or from saved
        // state.
        filterModel.followListId = followListId
        filterModel.pk = App.instance.dataRepository.currentUserPk1
        // The model is applied before the filter views and observers are set up, so they read the
        // initial values from it.
        viewModel.applyFilterModel(this, filterModel)
        searchToolbar.setIsAppUser(filterModel.isAppUser)
        setupFilters(filterModel)
        setupButtons()
        observeWorkStates()
        observeSearchText()
        // This runs on every postValue, including posts of the same mutated object, and each run
        // rebuilds the list query.
        viewModel.userListModel.observe(this, Observer { userListFilterModel ->
            if (userListFilterModel.followListId != followListId) {
                userListFilterModel.followListId = followListId
            }
            loadUserList(userListFilterModel)
        })
        // Once a purchase is seen the overlay is hidden; otherwise it is shown only when the view
        // model says pro is needed. Every row is then rebound.
        App.instance.dataRepository.purchaseFlagLive.observe(this, Observer {
            if (it) {
                fmProLayout.visibility = View.GONE
            } else if (viewModel.isProNeeded()) {
                fmProLayout.visibility = View.VISIBLE
            }
            pagingAdapter.notifyDataSetChanged()

        })
    }

    override fun getToolbarMode(): ToolbarMode {
        return ToolbarMode.SEARCH_FALCON_LIST
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Done here rather than in onCreate, so the dialog opens after the activity has finished
        // its own setup.
        if (intent.getBooleanExtra("openPro", false)) {
            showBuyProDialog(viewModel.getBuyProDialogType())
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Saved under the same "type" key that onCreate reads back. Nothing is written when no
        // model has been set.
        val data = viewModel.userListModel.value
        if (data != null) {
            savedInstanceState.putSerializable(
                "type",
                data
            )
        }
    }

    /**
     * One observer instance is shared by every liveList built in loadUserList. Its work is posted
     * to the main-thread executor, and it returns early if the activity is finishing so it does
     * not touch views that are closing.
     */
    private val listObserver = Observer<PagedList<FalconListsUserData>> { filteredList ->
        App.instance.executors.mainThreadExecutor.execute {
            if (isFinishing) return@execute
            hideProgressDefault()
            pagingAdapter.submitList(filteredList)
            filterViewModel.subtitle.postValue(
                buildCountTitle(
                    viewModel.userListModel.value!!,
                    filteredList.size
                )
            )
            // The overlay is shown when pro is needed and no SKU is owned. The rating prompt is
            // reached only when the overlay is hidden and the list has at least one row.
            if (viewModel.isProNeeded() && !SubscriptionUtil.hasOwnedSku()) {
                fmProLayout.visibility = View.VISIBLE
            } else {
                fmProLayout.visibility = View.GONE

                //update rate dailog after list shown
                if (filteredList.size != 0)
                    App.instance.socRateManager.show(this)
            }
            // An empty result with the viewer filter ENABLED gets its own message; every other
            // empty case uses the generic one.
            if (filteredList.size == 0) {
                noDataLayout.visibility = View.VISIBLE
                val filterModel = viewModel.userListModel.value!!
                if (filterModel.viewer == FalconListFilterType.ENABLED) {
                    noDataText.setText(R.string.no_data_viewers)
                } else {
                    noDataText.setText(R.string.no_data)
                }
            } else {
                noDataLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the subtitle from a plural resource. For example, 5 users of a non-app user give the
     * plural form for 5 with 5 inserted, then a space and the of_username text; if the username is
     * not loaded yet, an empty name is used.
     */
    private fun buildCountTitle(filterModel: UserListFilterModel, userCount: Int): String {
        val itemType: FalconListItem? = filterModel.findFalconListItemType()

        val user2 =
            if (filterModel.isAppUser) "" else " " + getString(R.string.of_username, (viewModel.appUser.value?.username?:""))

        // A textAccountType of 0 means the item type has no plural resource of its own, so the
        // generic number_accounts plural is used.
        return if (itemType != null && itemType.textAccountType != 0) {
            resources.getQuantityString(
                itemType.textAccountType,
                userCount, userCount
            ) + user2
        } else {
            resources.getQuantityString(
                R.plurals.number_accounts,
                userCount, userCount
            ) + user2
        }
    }

    /**
     * The adapter can be built here because viewModel and followListId are already set by property
     * initializers before onCreate runs.
     */
    private fun initViews() {
        lastPhotosButton = findViewById(R.id.last_photos_bt)
        sortButton = findViewById(R.id.sort_bt)

        followerFilter = findViewById(R.id.filter1)
        followingFilter = findViewById(R.id.filter2)
        likerFilter = findViewById(R.id.filter3)
        viewerFilter = findViewById(R.id.filter4)
        commenterFilter = findViewById(R.id.filter5)
        extraFilter = findViewById(R.id.filter6)

        noDataLayout = findViewById(R.id.ly_nodata)
        noDataText = findViewById(R.id.tv_no_data)

        recyclerView = findViewById(R.id.rv_users)
        fmProLayout = findViewById(R.id.ly_fmpro)
        unlockButton = findViewById(R.id.unlock)
        fmProText = findViewById(R.id.tv_fm_pro)

        layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager
        pagingAdapter = FalconUserPagingAdapter(
            viewModel,
            this,
            followListId
        )
        recyclerView.adapter = pagingAdapter
        searchToolbar = findToolbar<FalconListSearchToolbar>()

        fmProLayout.visibility = View.GONE
        noDataLayout.visibility = View.GONE
        // From API 24 the two-argument fromHtml with the legacy mode is used; older devices only
        // have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) fmProText.text =
            Html.fromHtml(
                getString(R.string.fm_pro_single_line),
                Html.FROM_HTML_MODE_LEGACY
            ) else fmProText.text = Html.fromHtml(
            getString(R.string.fm_pro_single_line)
        )
        unlockButton.setOnClickListener(View.OnClickListener {
            showBuyProDialog(viewModel.getBuyProDialogType())
        })
    }

    /**
     * For non-app users the field references are swapped. viewerFilter now points at the hidden
     * filter6 view, and likerFilter points at filter4, which stays visible and is relabelled as
     * liker. This has to happen before setMode and observe below, so the right views get bound.
     */
    private fun setupFilters(f: UserListFilterModel) {
        if (!f.isAppUser) {
            //hide the liker and extra filters, use the extra filter as viewers and filter4 as likers
            likerFilter.visibility = View.GONE
            extraFilter.visibility = View.GONE
            viewerFilter = extraFilter
            likerFilter = findViewById(R.id.filter4)
            likerFilter.setText(getString(R.string.liker))
        }
        followerFilter.setMode(f.follower)
        followingFilter.setMode(f.following)
        likerFilter.setMode(f.liker)
        viewerFilter.setMode(f.viewer)
        commenterFilter.setMode(f.commenter)
        // Each observer writes the new mode into the current model and posts it. The inequality
        // check stops a post when the view only echoes the mode already held, such as the value
        // just set by setMode.
        followerFilter.mode.observe(this,
            Observer<FalconListFilterType> { type: FalconListFilterType ->
                val m =
                    viewModel.userListModel.value
                if (m != null && m.follower != type) {
                    m.follower = type
                    viewModel.userListModel.postValue(m)
                }
            })
        followingFilter.mode.observe(this,
            Observer<FalconListFilterType> { type: FalconListFilterType ->
                val m =
                    viewModel.userListModel.value
                if (m != null && m.following != type) {
                    m.following = type
                    viewModel.userListModel.postValue(m)
                }
            })
        likerFilter.mode.observe(this,
            Observer<FalconListFilterType> { type: FalconListFilterType ->
                val m =
                    viewModel.userListModel.value
                if (m != null && m.liker != type) {
                    m.liker = type
                    viewModel.userListModel.postValue(m)
                }
            })
        viewerFilter.mode.observe(this,
            Observer<FalconListFilterType> { type: FalconListFilterType ->
                val m =
                    viewModel.userListModel.value
                if (m != null && m.viewer != type) {
                    m.viewer = type
                    viewModel.userListModel.postValue(m)
                }
            })
        commenterFilter.mode.observe(this,
            Observer<FalconListFilterType> { type: FalconListFilterType ->
                val m =
                    viewModel.userListModel.value
                if (m != null && m.commenter != type) {
                    m.commenter = type
                    viewModel.userListModel.postValue(m)
                }
            })
    }

    /**
     * An order that sorts by a disabled liker, commenter or viewer filter is not loaded.
     * MOST_RELATED is posted as the order selection instead, and this call returns without a
     * query.
     */
    private fun loadUserList(filterModel: UserListFilterModel) {
        if ((filterModel.liker == FalconListFilterType.DISABLED && filterModel.orderType == FalconListOrderType.LIKER)
            || (filterModel.commenter == FalconListFilterType.DISABLED && filterModel.orderType == FalconListOrderType.COMMENTER)
            || (filterModel.viewer == FalconListFilterType.DISABLED && filterModel.orderType == FalconListOrderType.VIEWER)
        ) {
            viewModel.selectedOrder.postValue(FalconOrderSelections.MOST_RELATED)
            return
        }
        showProgressDefault()
        // On a reload, the old list's observers are removed and a fresh adapter is installed, so
        // the new query's pages start in an empty adapter.
        if (liveList != null) {
            liveList!!.removeObservers(this)
            pagingAdapter =
                FalconUserPagingAdapter(
                    viewModel,
                    this,
                    followListId
                )
            recyclerView.adapter = pagingAdapter
        }
        val dao = App.instance.database.baseFalconUserDao()
        // The DAO's data source factory for this filter model backs the paged list; observing it
        // starts loading and delivers results to listObserver.
        liveList = LivePagedListBuilder<Int, FalconListsUserData>(
            dao.getUserList(filterModel),
            pageSize
        )
            .build()
        liveList!!.observe(this, listObserver)
    }

    /**
     * Reacts to a latest-post choice. The button label is updated, then a minimum post time is
     * worked out and stored as the model's postTakenAt.
     */
    private inner class SortSelectorObserver : Observer<Int?> {
        override fun onChanged(type: Int?) {
            lastPhotosButton.text =
                viewModel.getLastPhotoLabel(this@UserListNwActivity, type!!)
            // The DAO query runs in a coroutine outside the main thread, and userListModel.value
            // is read from that coroutine. If no model is set yet, it returns without doing
            // anything.
            GlobalScope.launch {
                val filterModel =
                    viewModel.userListModel.value ?: return@launch

                var minPostTime: Long = 0

                // A latest-photo value of -1 means no limit, so the minimum time stays 0.
                // Otherwise the query uses the followed user's post table when the user is not the
                // app user, and the app user's post table when it is.
                if (viewModel.getLastPhotoValue(type) == -1) minPostTime = 0 else {
                    if (!filterModel.isAppUser)
                        minPostTime =
                            App.instance.database.userPostsFUDao()
                                .minPostTime(
                                    filterModel.fUserPk,
                                    viewModel.getLastPhotoValue(type)
                                )
                    else minPostTime = App.instance.database.userPostsAUDao()
                        .minPostTime(
                            App.instance.dataRepository.currentUserPk1,
                            viewModel.getLastPhotoValue(type)
                        )
                }

                // The model is only posted when the time changed, which avoids reloading the list
                // for the same threshold.
                if (filterModel.postTakenAt != minPostTime) {
                    filterModel.postTakenAt = minPostTime
                    viewModel.userListModel.postValue(filterModel)
                }
            }
        }
    }

    private fun setupButtons() {

        //user option to load a specific number of latest photos
        lastPhotosButton.setOnClickListener {

            viewModel.showLatestPostDialog(this)

        }

        sortButton.setOnClickListener { viewModel.showOrderDialog(this) }

        //when user selects a latest photo option
        viewModel.selectedLatestPost.observe(this, SortSelectorObserver())

        //when user selects an sort order option
        viewModel.selectedOrder.observe(this,
            Observer { selections: FalconOrderSelections ->
                sortButton.text =
                    viewModel.getOrderLabel(this, selections)
                // The label and icon are updated before the selection is applied to the view
                // model.
                sortButton.icon =
                    ContextCompat.getDrawable(
                        this,
                        viewModel.getSortIconRes(selections)
                    )
                viewModel.applyOrderSelection(selections)
            })
    }

    /**
     * Each emission from these three ScreenStateViewModel LiveData enqueues a refresh, whatever
     * the emitted value is. refreshing enqueues a liker refresh, empty a commenter refresh, and
     * error a story-viewer refresh. The target pk is 0 for the app user and fUserPk otherwise.
     */
    private fun observeWorkStates() {
        filterViewModel.refreshing.observe(this,
            Observer<Boolean?> {
                RefreshWorkLauncher.enqueueLiker(
                    App.instance.dataRepository.appContextSpData
                        .currentUser,
                    true,
                    false,
                    20,
                    if (viewModel.userListModel.value!!.isAppUser) 0L else viewModel.userListModel
                        .value!!.fUserPk
                )
            })
        filterViewModel.empty.observe(this,
            Observer<Boolean?> {
                RefreshWorkLauncher.enqueueCommenter(
                    App.instance.dataRepository.appContextSpData
                        .currentUser,
                    true,
                    false,
                    20,
                    if (viewModel.userListModel.value!!.isAppUser) 0L else viewModel.userListModel
                        .value!!.fUserPk
                )
            })
        filterViewModel.error.observe(this,
            Observer<Boolean?> {
                RefreshWorkLauncher.enqueueStoryViewers(
                    App.instance.dataRepository.appContextSpData
                        .currentUser,
                    true,
                    false
                )
            })
        // The snackbars must exist before observeRefreshProgress, which keeps references to them.
        likerSnackbar = LikersRefreshSnackbar(this)
        commenterSnackbar = CommentersRefreshSnackbar(this)
        observeRefreshProgress(viewModel.likerRefreshInfos, likerRefreshSources, likerSnackbar)
        observeRefreshProgress(viewModel.commentersRefreshInfos, commenterRefreshSources, commenterSnackbar)
    }

    /**
     * Whenever the map changes, the progress LiveData stored under the current model's related pk
     * is looked up. If it is found, all earlier sources are detached and this one is attached. If
     * it is not found, the earlier sources stay attached.
     */
    private fun <T : RefreshTask> observeRefreshProgress(
        progressMap: MutableLiveData<MutableMap<Long, MutableLiveData<T>>>,
        oldActiveSources: MutableSet<LiveData<T>>,
        snackController: RefreshSnackController<T>
    ) {
        // The non-null assertions assume both the filter model and the emitted map are set when
        // the map changes.
        progressMap.observe(this, object : Observer<Map<Long, MutableLiveData<T>>?> {
            override fun onChanged(long2LiveData: Map<Long, MutableLiveData<T>>?) {
                val filterModel = viewModel.userListModel.value!!
                val matchedProgressSource = long2LiveData!![filterModel.getRelatedPk()]
                if (matchedProgressSource != null) {
                    //detach old sources
                    for (oldSource in oldActiveSources) {
                        oldSource.removeObservers(this@UserListNwActivity)
                    }
                    oldActiveSources.clear()

                    //confirm to attach the new source
                    matchedProgressSource.observe(this@UserListNwActivity,
                        Observer { refreshTask: T ->
                            when (refreshTask.step) {
                                // USER_INFO starts the snackbar, LISTS and DB_PROCESS update its
                                // progress, and the failure steps and ENDED_SUCCESS show the
                                // result. Every other step is ignored.
                                RefreshSteps.USER_INFO -> snackController.onRefreshStart(refreshTask)
                                RefreshSteps.LISTS, RefreshSteps.DB_PROCESS -> snackController.onRefreshProgress(refreshTask)
                                RefreshSteps.FAIL_USER_INFO, RefreshSteps.FAIL_LIST, RefreshSteps.FAIL_PROCESS, RefreshSteps.ENDED_SUCCESS -> snackController.showStepResult(
                                    refreshTask
                                )
                                else -> {}
                            }
                        })
                    oldActiveSources.add(matchedProgressSource)
                }
            }
        })
    }

    /**
     * The toolbar's search text is delivered through filterViewModel.title. A change is copied
     * into the model's filter and posted, which triggers a reload through the userListModel
     * observer.
     */
    private fun observeSearchText() {
        filterViewModel.title.observe(this,
            Observer<String> { t: String ->
                val m =
                    viewModel.userListModel.value
                if (m != null && t != m.filter) {
                    m.filter = t
                    viewModel.userListModel.postValue(m)
                }
            })
    }
}
