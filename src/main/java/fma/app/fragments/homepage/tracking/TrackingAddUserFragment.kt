/*
 * Shows a screen for picking accounts to track: a paged list of the accounts that the user in the
 * arguments follows, plus a remote user search. Each text change goes to performSearch, which
 * waits for typing to pause by posting a SearchTask on a main-thread Handler; the task calls the
 * search API and fills the search adapter. A Room-backed PagedList feeds the other list through
 * listObserver. Only one RecyclerView shows at a time: blank text shows the followings list and
 * any other text shows search results, with tvNoData reporting an empty result for whichever list
 * is visible. Both adapters share the activity-scoped view model and its trackedUsers.
 */
package fma.app.fragments.homepage.tracking

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.falcon.App
import fma.app.R
import fma.app.adapters.TrackerListAdapter
import fma.app.adapters.TrackerSearchAdapter
import fma.app.enums.FalconListItem
import fma.app.fragments.BaseFragment
import fma.app.fragments.homepage.tracking.main.TrackingSearchData
import fma.app.models.UserListFilterModel
import fma.app.util.MediaUtils
import fma.app.util.GeneralUtil
import app.falcon.app.viewmodels.TrackingUserViewModel
import fma.appdata.room.dao.getUserList
import fma.appdata.room.tables.appuser.relations.FalconListsUserData

class TrackingAddUserFragment : BaseFragment() {
    companion object {
        /**
         * The data is stored as a JSON String, which is Serializable, so initViews reads it back
         * with getString under the same "data" key.
         */
        fun newInstance(data: TrackingSearchData): TrackingAddUserFragment {
            val fragment = TrackingAddUserFragment()
            val args = Bundle()
            val json = MediaUtils.gson.toJson(data)
            args.putSerializable("data", json)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_tracking_add_user

    /**
     * Parsed from the arguments in initViews; its pk chooses whose followings the paged list
     * loads.
     */
    lateinit var trackingSearchData: TrackingSearchData

    private lateinit var etSearch: EditText
    private lateinit var recyclerViewSearch: RecyclerView
    private lateinit var mLayoutManagerSearch: RecyclerView.LayoutManager
    private lateinit var adapterSearch: TrackerSearchAdapter

    private lateinit var recyclerViewFList: RecyclerView
    private lateinit var mLayoutManagerFList: RecyclerView.LayoutManager
    private lateinit var adapterFList: TrackerListAdapter

    private lateinit var tvNoData: TextView

    /**
     * Kept across view rebuilds so initViews can detach the observers of the previous list before
     * it builds a new one.
     */
    private var liveList: LiveData<PagedList<FalconListsUserData>>? = null
    private val viewModel: TrackingUserViewModel by activityViewModels()

    /**
     * Holds the pending SearchTask; clearing all its callbacks cancels any search that has not
     * started yet.
     */
    private val handler = Handler()

    private fun performSearch(query: String) {
        // Cancels the earlier pending search, so of a burst of keystrokes only the last one posts
        // a task that reaches its 600 ms delay.
        handler.removeCallbacksAndMessages(null)

        // Whitespace counts as blank, so typing only spaces clears the results and shows the
        // followings list again without calling the API.
        if (query.isBlank()) {
            dismissProgressInFragment(true)

            adapterSearch.setItems(listOf())
            recyclerViewFList.visibility = View.VISIBLE
            recyclerViewSearch.visibility = View.GONE

            return
        } else {
            showLoadingIndicator()
            recyclerViewFList.visibility = View.GONE
            recyclerViewSearch.visibility = View.VISIBLE
        }

        // Debounce: the search only runs once typing has paused
        val task = SearchTask(query)
        handler.postDelayed(task, 600)
    }

    /**
     * Keeps the query it was created with, so the callbacks can check whether it still matches the
     * text box when a response comes back.
     */
    private inner class SearchTask(val query: String) : Runnable {
        override fun run() {
            App.instance.falconApiController.forUser(sharedViewModel.currentUserPk)
                    .searchUsers(
                            query,
                            sharedViewModel.currentUserLive.value?.signatureData?.guid
                                    ?: "",
                            { m ->
                                if (!isAdded || query != etSearch.text.toString()) return@searchUsers
                                val takipler = m.body()!!.users
                                adapterSearch.setItems(takipler)
                                // An empty result shows the search-specific empty message, which
                                // differs from the empty-followings message used in listObserver.
                                if (takipler.isEmpty()) {
                                    tvNoData.setText(getString(R.string.no_data_search_result))
                                    tvNoData.visibility = View.VISIBLE
                                } else {
                                    tvNoData.visibility = View.GONE
                                }
                                dismissProgressInFragment(true)
                            },
                            {
                                // On failure only the progress indicator is cleared, and only for
                                // the current query; the earlier results stay in the adapter.
                                if (isAdded && query == etSearch.text.toString()) dismissProgressInFragment(true)
                            }
                    )
        }
    }

    override fun initViews() {
        trackingSearchData = MediaUtils.gson.fromJson(arguments?.getString("data"), TrackingSearchData::class.java)

        etSearch = findView(R.id.et_search)
        recyclerViewSearch = findView(R.id.recycler_search)
        recyclerViewSearch.setHasFixedSize(true)

        recyclerViewFList = findView(R.id.recycler_no_search)
        recyclerViewFList.setHasFixedSize(true)

        tvNoData = findView(R.id.tv_no_data)

        mLayoutManagerSearch = LinearLayoutManager(baseActivity)
        recyclerViewSearch.setLayoutManager(mLayoutManagerSearch)

        mLayoutManagerFList = LinearLayoutManager(baseActivity)
        recyclerViewFList.setLayoutManager(mLayoutManagerFList)

        adapterSearch = TrackerSearchAdapter(baseActivity, viewModel.trackedUsers, viewModel)
        recyclerViewSearch.adapter = adapterSearch

        adapterFList = TrackerListAdapter(baseActivity, viewModel.trackedUsers, viewModel)
        recyclerViewFList.adapter = adapterFList

        etSearch.hint = getString(R.string.search_hint_falcon_track,
                GeneralUtil.getFalconWord())
        // Only onTextChanged does any work, so every edit, including clearing the box, goes
        // through performSearch.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                performSearch(s?.toString() ?: "")
            }
        })

        etSearch.requestFocus()

        // The list is observed with the fragment as owner rather than the view, so when the view
        // is rebuilt the old observer is removed and a fresh adapter is set before the new list is
        // attached.
        if (liveList != null) {
            liveList!!.removeObservers(this)
            adapterFList = TrackerListAdapter(baseActivity, viewModel.trackedUsers, viewModel)
            recyclerViewFList.adapter = adapterFList
        }

        // Loads pages of 30 rows from the followings filter built for trackingSearchData.pk, which
        // is passed as both user arguments.
        liveList = LivePagedListBuilder(
                App.instance.database.baseFalconUserDao()
                        .getUserList(UserListFilterModel.getFromFalconListItem(FalconListItem.FOLLOWINGS, trackingSearchData.pk, trackingSearchData.pk)), 30
        ).build()

        liveList!!.observe(this, listObserver)
    }

    private val listObserver = object : Observer<PagedList<FalconListsUserData>> {
        override fun onChanged(h: PagedList<FalconListsUserData>?) {
            // The UI work is posted to the main-thread executor rather than done inside onChanged.
            App.instance.executors.mainThreadExecutor.execute {
                // The block runs later on the main thread, so the fragment may be gone by then;
                // nothing is touched unless it is still active.
                if (isAdded) {
                    // Visibility and the empty message change only while the search box is blank;
                    // otherwise the search results stay on screen.
                    if (etSearch.text.isBlank()) {
                        recyclerViewFList.visibility = View.VISIBLE
                        recyclerViewSearch.visibility = View.GONE
                        if (h!!.size == 0) {
                            tvNoData.setText(getString(R.string.no_data_search,
                                    GeneralUtil.getFalconWord()))
                            tvNoData.visibility = View.VISIBLE
                        } else {
                            tvNoData.visibility = View.GONE
                        }
                    } else {
                        recyclerViewFList.visibility = View.GONE
                        recyclerViewSearch.visibility = View.VISIBLE
                    }
                    // The list is submitted even while a search is showing, so the followings list
                    // is up to date once the text is cleared.
                    adapterFList.submitList(h)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Drops any pending search so that no SearchTask runs against views that are being
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
