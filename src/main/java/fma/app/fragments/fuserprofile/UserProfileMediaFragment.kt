/*
 * Shows one profile tab's media as a grid, paging rows from Room through LivePagedListBuilder into
 * MediaOrderAdapter2. initViews reads the tab data from the arguments, sets up the views and
 * adapter, and starts a first paged list from the tab type's own query. On the posts tab, changes
 * to the view model's photo count or sort order call updateLiveData, which swaps the observed
 * LiveData for one built from a matching DAO query. A single observer receives every list, submits
 * it, and may call loadMore to fetch more posts through the view model until the trial page limit
 * is reached.
 */
package fma.app.fragments.fuserprofile

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import app.falcon.App
import fma.app.R
import fma.app.adapters.MediaOrderAdapter2
import fma.app.billing.SubscriptionUtil
import fma.app.customview.ProBadgeView
import fma.app.enums.FalconMediaOrderSelections
import fma.app.enums.UserProfileTabs
import fma.app.fragments.BaseFragment
import fma.app.models.MediaOrderData
import fma.app.util.FirebaseConfigParam
import fma.app.util.MediaUtils
import app.falcon.app.viewmodels.UserProfileViewModel
import fma.appdata.room.dao.getNewestPosts
import fma.appdata.room.dao.getOldestPosts
import fma.appdata.room.dao.getMostCommentedPosts
import fma.appdata.room.dao.getLeastCommentedPosts
import fma.appdata.room.dao.getMostLikePosts
import fma.appdata.room.dao.getLeastLikePosts
import fma.appdata.room.dao.getNewestPostsLimit
import fma.appdata.room.dao.getOldestPostsLimit
import fma.appdata.room.dao.getMostCommentedPostsLimit
import fma.appdata.room.dao.getLeastCommentedPostsLimit
import fma.appdata.room.dao.getMostLikePostsLimit
import fma.appdata.room.dao.getLeastLikePostsLimit

class UserProfileMediaFragment : BaseFragment() {

    /**
     * Parsed from the "data" argument in initViews; every other method reads it, so initViews must
     * run first.
     */
    private lateinit var data: UserProfileMediaData
    private lateinit var rvMedia: RecyclerView
    private lateinit var pagingAdapter: MediaOrderAdapter2
    private lateinit var headerView: TextView
    private lateinit var proBadge: ProBadgeView

    private lateinit var noDataLayout: LinearLayout
    private lateinit var noDataText: TextView

    private lateinit var availableAfterPro: TextView

    private lateinit var lastPhotosButton: Button
    private lateinit var sortButton: MaterialButton

    /**
     * The paged list now feeding the adapter; updateLiveData removes this fragment's observers
     * from it before replacing it, so only one source submits lists.
     */
    private lateinit var currentLiveData: LiveData<PagedList<MediaOrderData>>

    private val viewModel by activityViewModels<UserProfileViewModel>()

    /**
     * Page size passed to each LivePagedListBuilder.
     */
    private val pageSize = 8

    /**
     * Work is posted to the main thread executor and checked against isAdded because a list can
     * arrive after the fragment is detached; on a pro-only tab without an owned SKU the list is
     * never submitted.
     */
    private val pagedListObserver = Observer<PagedList<MediaOrderData>> { it ->
        App.instance.executors.mainThreadExecutor.execute {
            if (isAdded) {
                dismissProgressInFragment(false)

                if (SubscriptionUtil.hasOwnedSku() || !data.type.proNeeded) {

                    if (data.type == UserProfileTabs.POSTS) {
                        // A value of -1 means no photo-count limit, matching the unlimited queries
                        // chosen in updateLiveData; with no limit, more posts are fetched only
                        // when the size has not changed since the last emission and a next max id
                        // exists.
                        val lastPhoto = viewModel.getLastPhotoValue(viewModel.selectedLatestPost.value!!)
                        if (lastPhoto == -1 && pagingAdapter.isPaginationEnabled && pagingAdapter.hasSelectedItems() && viewModel.selectedIndex == it.size) {
                            if (!viewModel.nextMaxId.isNullOrBlank())
                                this.loadMore()
                        }

                        // Remembered so the next emission can tell whether the list grew.
                        viewModel.selectedIndex = it.size
                        // With a limit set and fewer rows stored, the page counter resets and
                        // loading starts again; for example, a limit of 24 with 16 stored rows
                        // triggers loadMore.
                        if (lastPhoto != -1 && it.size < lastPhoto) {
                            currentPage = 0
                            this.loadMore()
                        }
                    }

                    pagingAdapter.submitList(it)

                    // An empty list shows the no-data layout; any rows hide it.
                    if (it.size == 0)
                        noDataLayout.visibility = View.VISIBLE
                    else
                        noDataLayout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The starting values -1 and NEWEST mean the first selection callback with those same values
     * leaves the list built in initViews in place.
     */
    private var lastAppliedPosition = -1
    private var lastAppliedSort = FalconMediaOrderSelections.NEWEST

    /**
     * Counts completed loadPosts calls since the last reset; loadMore stops once it reaches
     * FirebaseConfigParam.FPagingTrialParam.
     */
    private var currentPage = 0

    /**
     * Rebuilds the paged list only when the photo limit or sort order differs from what was last
     * applied, so repeated callbacks with equal values do nothing.
     */
    private fun updateLiveData() {
        val lastPhoto = viewModel.getLastPhotoValue(viewModel.selectedLatestPost.value!!)
        val selection = viewModel.orderSelectionLive.value!!

        if (lastPhoto != lastAppliedPosition || lastAppliedSort != selection) {
            lastAppliedPosition = lastPhoto
            lastAppliedSort = selection

            // Adapter pagination is enabled only for unlimited, newest-first posts; any other
            // combination turns it off.
            if (lastPhoto == -1 && selection == FalconMediaOrderSelections.NEWEST && data.type == UserProfileTabs.POSTS)
                pagingAdapter.setPaginationEnabled(true)
            else
                pagingAdapter.setPaginationEnabled(false)

            // Detaches the old source first so its later emissions cannot overwrite the new list.
            currentLiveData.removeObservers(this)
            val dataSourceFactory: DataSource.Factory<Int, MediaOrderData>

            // When pk equals fUserPk the queries go to userPostsAUDao, otherwise to
            // userPostsFUDao; both are queried by fUserPk.
            if (data.pk == data.fUserPk) {
                // -1 selects the unlimited queries; any other value is passed to the matching
                // Limit query as the row count.
                if (lastPhoto == -1) {
                    dataSourceFactory = when (selection) {
                        FalconMediaOrderSelections.NEWEST -> App.instance.database.userPostsAUDao().getNewestPosts(data.fUserPk)
                        FalconMediaOrderSelections.OLDEST -> App.instance.database.userPostsAUDao().getOldestPosts(data.fUserPk)
                        FalconMediaOrderSelections.MOST_COMMENTS -> App.instance.database.userPostsAUDao().getMostCommentedPosts(data.fUserPk)
                        FalconMediaOrderSelections.LEAST_COMMENTS -> App.instance.database.userPostsAUDao().getLeastCommentedPosts(data.fUserPk)
                        FalconMediaOrderSelections.MOST_LIKES -> App.instance.database.userPostsAUDao().getMostLikePosts(data.fUserPk)
                        FalconMediaOrderSelections.LEAST_LIKES -> App.instance.database.userPostsAUDao().getLeastLikePosts(data.fUserPk)
                    }
                }
                else {
                    dataSourceFactory = when (selection) {
                        FalconMediaOrderSelections.NEWEST -> App.instance.database.userPostsAUDao().getNewestPostsLimit(data.fUserPk, lastPhoto)
                        FalconMediaOrderSelections.OLDEST -> App.instance.database.userPostsAUDao().getOldestPostsLimit(data.fUserPk, lastPhoto)
                        FalconMediaOrderSelections.MOST_COMMENTS -> App.instance.database.userPostsAUDao().getMostCommentedPostsLimit(data.fUserPk, lastPhoto)
                        FalconMediaOrderSelections.LEAST_COMMENTS -> App.instance.database.userPostsAUDao().getLeastCommentedPostsLimit(data.fUserPk, lastPhoto)
                        FalconMediaOrderSelections.MOST_LIKES -> App.instance.database.userPostsAUDao().getMostLikePostsLimit(data.fUserPk, lastPhoto)
                        FalconMediaOrderSelections.LEAST_LIKES -> App.instance.database.userPostsAUDao().getLeastLikePostsLimit(data.fUserPk, lastPhoto)
                    }
                }
            }
            else {
                if (lastPhoto == -1) {
                    dataSourceFactory = when (selection) {
                        FalconMediaOrderSelections.NEWEST -> App.instance.database.userPostsFUDao().getNewestPosts(data.fUserPk)
                        FalconMediaOrderSelections.OLDEST -> App.instance.database.userPostsFUDao().getOldestPosts(data.fUserPk)
                        FalconMediaOrderSelections.MOST_COMMENTS -> App.instance.database.userPostsFUDao().getMostCommentedPosts(data.fUserPk)
                        FalconMediaOrderSelections.LEAST_COMMENTS -> App.instance.database.userPostsFUDao().getLeastCommentedPosts(data.fUserPk)
                        FalconMediaOrderSelections.MOST_LIKES -> App.instance.database.userPostsFUDao().getMostLikePosts(data.fUserPk)
                        FalconMediaOrderSelections.LEAST_LIKES -> App.instance.database.userPostsFUDao().getLeastLikePosts(data.fUserPk)
                    }
                }
                else {
                    dataSourceFactory = when (selection) {
                        FalconMediaOrderSelections.NEWEST -> App.instance.database.userPostsFUDao().getNewestPostsLimit(data.fUserPk, lastPhoto)
                        FalconMediaOrderSelections.OLDEST -> App.instance.database.userPostsFUDao().getOldestPostsLimit(data.fUserPk, lastPhoto)
                        FalconMediaOrderSelections.MOST_COMMENTS -> App.instance.database.userPostsFUDao().getMostCommentedPostsLimit(data.fUserPk, lastPhoto)
                        FalconMediaOrderSelections.LEAST_COMMENTS -> App.instance.database.userPostsFUDao().getLeastCommentedPostsLimit(data.fUserPk, lastPhoto)
                        FalconMediaOrderSelections.MOST_LIKES -> App.instance.database.userPostsFUDao().getMostLikePostsLimit(data.fUserPk, lastPhoto)
                        FalconMediaOrderSelections.LEAST_LIKES -> App.instance.database.userPostsFUDao().getLeastLikePostsLimit(data.fUserPk, lastPhoto)
                    }
                }
            }

            // The new list reuses the shared observer, so the loading and no-data logic stays the
            // same for every query.
            currentLiveData = LivePagedListBuilder(dataSourceFactory, pageSize)
                .build()

            currentLiveData
                .observe(this, pagedListObserver)
        }
    }

    // Keeps requesting further pages while the trial paging limit allows it
    private fun loadMore() {
        // Each load's callback increments currentPage and recurses only when it reports false;
        // with a limit of 3 and three false results, exactly three loads run.
        if (currentPage < FirebaseConfigParam.FPagingTrialParam.value)
            viewModel.loadPosts(baseActivity) {
                currentPage++
                if (!it)
                    this.loadMore()
            }
    }

    /**
     * Only the posts tab gets the count and sort buttons and the selection observers; other tabs
     * hide both buttons and keep the list built in initViews.
     */
    private fun setupListeners() {
        if (data.type == UserProfileTabs.POSTS) {
            lastPhotosButton.setOnClickListener {
                viewModel.showPhotoCountDialog(baseActivity)
            }

            sortButton.setOnClickListener {
                viewModel.showOrderDialog(baseActivity)
            }

            viewModel.selectedLatestPost.observe(
                this,
                Observer<Int> {
                    // Updates the button label before updateLiveData decides whether the query
                    // must change.
                    lastPhotosButton.text = viewModel.getPhotoCountLabel(baseActivity, it)
                    updateLiveData()
                }
            )

            viewModel.orderSelectionLive.observe(
                this,
                Observer<FalconMediaOrderSelections> {
                    sortButton.text = viewModel.getOrderLabel(baseActivity, it)
                    // The icon comes from the view model for the chosen order, so the button shows
                    // both a label and a direction.
                    sortButton.icon = ContextCompat.getDrawable(baseActivity, viewModel.getOrderIcon(it))
                    updateLiveData()
                }
            )
        }
        else {
            lastPhotosButton.visibility = View.GONE
            sortButton.visibility = View.GONE
        }
    }

    override fun initViews() {

        // The JSON is written by newInstance under the same key.
        data = MediaUtils.gson.fromJson(arguments?.getString("data"), UserProfileMediaData::class.java)

        headerView = rootView.findViewById(R.id.tv_header)
        proBadge = rootView.findViewById(R.id.pro_badge)

        rvMedia = rootView.findViewById(R.id.recycler)

        availableAfterPro = rootView.findViewById(R.id.available_after_pro)

        noDataLayout = rootView.findViewById(R.id.ly_nodata)
        noDataText = rootView.findViewById(R.id.tv_no_data)

        lastPhotosButton = rootView.findViewById(R.id.last_photos_bt_)
        sortButton = rootView.findViewById(R.id.sort_bt_)

        // The column count depends on the tab type.
        rvMedia.layoutManager = GridLayoutManager(baseActivity, data.type.columns)

        pagingAdapter =
            MediaOrderAdapter2(
                data,
                baseActivity,
                viewModel
            )
        // Stable ids let the grid keep item views across list changes.
        pagingAdapter.setHasStableIds(true)
        rvMedia.adapter = pagingAdapter
        rvMedia.setHasFixedSize(true)

        setupListeners()

        // The first list uses the tab type's own query; DAO-specific queries come only from
        // updateLiveData.
        currentLiveData = LivePagedListBuilder(data.type.getLivePagedList(data.pk, data.fUserPk), pageSize)
            .build()

        currentLiveData
            .observe(this, pagedListObserver)

        // Tracks purchase state as it changes; notifyDataSetChanged rebinds every item so the
        // adapter can reflect the new state.
        App.instance.dataRepository.purchaseFlagLive.observe(this, Observer<Boolean> {
            if (data.type.proNeeded && !it) {
                availableAfterPro.visibility = View.VISIBLE
            }
            else {
                availableAfterPro.visibility = View.GONE
            }

            pagingAdapter.notifyDataSetChanged()
        })

        // On one's own profile the posts header is formatted with R.string.your and other tabs
        // with R.string.you; otherwise the profile's username is used.
        val headerText = if (viewModel.isOwnProfile) {
            if (data.type == UserProfileTabs.POSTS) {
                getString(data.type.header, getString(R.string.your))
            }
            else {
                getString(data.type.header, getString(R.string.you))
            }
        }
        else {
            getString(data.type.header, data.username)
        }

        headerView.text = headerText
        proBadge.visibility = if (data.type.proNeeded && !SubscriptionUtil.hasOwnedSku())
            View.VISIBLE
        else
            View.GONE

        // Both start hidden; the list observer controls the layout and the authorization observer
        // controls the text.
        noDataLayout.visibility = View.GONE
        noDataText.visibility = View.GONE

        if (data.type == UserProfileTabs.POSTS) {
            // A true value shows the private-account message; a false value leaves the text as it
            // is.
            viewModel.notAuthorizedLive.observe(this, Observer<Boolean> {
                if (it) {
                    noDataText.text = getString(R.string.private_acc)
                    noDataText.visibility = View.VISIBLE
                }
            })
        }

        // Sets the starting visibility from the current SKU state before the purchase flag
        // observer first runs.
        if (data.type.proNeeded && !SubscriptionUtil.hasOwnedSku())
            availableAfterPro.visibility = View.VISIBLE
        else
            availableAfterPro.visibility = View.GONE
    }

    override fun getLayoutId(): Int = R.layout.fragment_user_profile_media

    companion object Factory {
        /**
         * Serializes the data to JSON under "data", the key initViews reads back.
         */
        fun newInstance(data: UserProfileMediaData): UserProfileMediaFragment {
            return UserProfileMediaFragment().apply {
                arguments = Bundle().apply {
                    putString("data", MediaUtils.gson.toJson(data))
                }
            }
        }
    }
}
