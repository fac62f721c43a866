/*
 * Shows a horizontal, paging tray of stories for the selected app user. The view model's current
 * user drives selection: when a user with a nonzero pk differs from the selected one, the fragment
 * subscribes to that user's story tray. It then pushes grouped stories and the last refresh time
 * into the adapter. A refresh is requested once on resume or on user change, and swipe-to-refresh
 * repeats it for the selected pk. The adapter's paging is switched off while the fragment is
 * paused.
 */
package fma.app.fragments.homepage

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.falcon.App
import fma.app.R
import fma.app.adapters.StoryTrayPagingAdapter
import fma.app.fragments.BaseFragment
import fma.app.util.GeneralUtil
import fma.app.util.extensions.disableItemAnimator
import app.falcon.app.viewmodels.IncognitoViewModel

class FalconIncognitoFragment : BaseFragment() {
    lateinit var storiesList: RecyclerView

    lateinit var swipeRefresh: SwipeRefreshLayout

    override fun getLayoutId(): Int {
        return R.layout.fragment_incognito
    }

    override fun getTrackingName(): String {
        return "secret_story_viewer"
    }

    private lateinit var pagingAdapter: StoryTrayPagingAdapter

    private val viewModel: IncognitoViewModel by viewModels()
    /**
     * -1 means no user has been selected yet, and onResume can pass it to refreshData if resume
     * comes before any selection.
     */
    private var selectedPk: Long = -1
    /**
     * Set after the first refresh request so onResume does not repeat it. After that,
     * onUserSelected refreshes on every later user change.
     */
    private var dataRequested = false

    override fun onPause() {
        super.onPause()
        pagingAdapter.setPagingEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        pagingAdapter.setPagingEnabled(true)
        if (!dataRequested) {
            viewModel.refreshData(selectedPk)
            dataRequested = true
        }
    }

    override fun initViews() {
        storiesList = rootView.findViewById(R.id.rv_recycler)
        swipeRefresh = rootView.findViewById(R.id.swiperefresh)
        storiesList.setHasFixedSize(true)
        storiesList.disableItemAnimator()
        storiesList.layoutManager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
                // Items get a 1080:1920 share of the list width minus a 60dp margin
                lp.width = (this.width - GeneralUtil.dpToPx(60)) * 1080 / 1920
                // Returning true accepts every params object after its width has been forced.
                return true
            }
        }
        pagingAdapter = StoryTrayPagingAdapter(baseActivity, viewModel)
        pagingAdapter.setHasStableIds(true)
        storiesList.adapter = pagingAdapter

        viewModel.appUser.observe(this, {
            // Skips null, pk 0 and repeats of the current selection, so the tray subscription is
            // not rebuilt for the same user.
            if (it != null && it.pk != 0L && selectedPk != it.pk) {
                onUserSelected(it.pk)
            }
        })

        swipeRefresh.setOnRefreshListener { viewModel.refreshData(selectedPk) }
        // The spinner shows for as long as loaded is false.
        viewModel.loaded.observe(this, { swipeRefresh.isRefreshing = !it })
        // A login change only re-binds the existing items and requests no new data.
        App.instance.dataRepository.loggedInLive.observe(this, { pagingAdapter.notifyDataSetChanged() })
    }

    private fun onUserSelected(pk: Long) {
        selectedPk = pk
        viewModel.observeStoryTray(this, pk)
        // Each emission is grouped by user before it reaches the adapter, together with the view
        // model's last refresh time.
        viewModel.storyTrayLive.observe(this, {
            pagingAdapter.updateData(viewModel.groupStoriesByUser(it), viewModel.lastRefreshTime)
        })

        // If the fragment is paused and nothing has been requested yet, the load waits for
        // onResume, which then uses the new selectedPk.
        if (this.isResumed || dataRequested) {
            viewModel.refreshData(selectedPk)
            dataRequested = true
        }
    }
}
