/*
 * Searches users as the user types and shows recent searches whenever the box is blank. Each text
 * change goes to performSearch, which cancels any pending search and posts a new API call 600 ms
 * later; the result fills the adapter. One second after initViews, the fragment observes the
 * current user and loads that user's recent searches into allUsers. Clearing the box shows
 * allUsers again. Both handlers are cleared in onDestroyView so no pending job runs against a
 * destroyed view.
 */
package fma.app.fragments.search

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.falcon.App
import fma.app.R
import fma.app.adapters.FalconSearchAdapter
import fma.app.fragments.BaseFragment
import fma.app.util.GeneralUtil
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

class SearchFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_search
    }

    override fun getTrackingName(): String {
        return "none"
    }

    private lateinit var pagingAdapter: FalconSearchAdapter
    private lateinit var etSearch: EditText
    private lateinit var recyclerView: RecyclerView
    private lateinit var noDataView: TextView
    private lateinit var recentSearchView: TextView
    // Recent searches of the current user
    private var allUsers: List<FalconUserShortOutput> = listOf()
    /**
     * This is a separate field from the private one of the same name in BaseFragment; the
     * clearViewCache override clears this one.
     */
    private var hashMapOptions: HashMap<Any, Any>? = null
    private lateinit var layoutManager: RecyclerView.LayoutManager

    /**
     * Each handler holds at most one pending job, because every post is preceded by
     * removeCallbacksAndMessages(null).
     */
    private val searchHandler = Handler()
    private val recentSearchesHandler = Handler()

    /**
     * -1 means no user has been handled yet. Comparing it with the observed pk fetches recent
     * searches once per distinct user.
     */
    private var userPk: Long = -1
    /**
     * When true, shows the recent-searches label only if recent searches exist and the box is
     * blank, and otherwise shows the no-data label. When false, hides both. For example, a search
     * for "ab" with 0 hits calls this with true, the text is not blank, so no-data shows.
     */
    private fun updateEmptyState(hasResults: Boolean) {
        if (hasResults) {
            if (allUsers.isNotEmpty() && etSearch.text.toString().isBlank()) {
                noDataView.visibility = View.GONE
                recentSearchView.visibility = View.VISIBLE
            } else {
                noDataView.visibility = View.VISIBLE
                recentSearchView.visibility = View.GONE
            }
        } else {
            noDataView.visibility = View.GONE
            recentSearchView.visibility = View.GONE
        }
    }
    private fun performSearch(query: String) {
        // Remove any previous runnable to debounce the input
        searchHandler.removeCallbacksAndMessages(null)
        // A blank query uses the cached recent searches at once, with no network call.
        if (query.isBlank()) {
            // If empty, show the recent searches
            dismissProgressInFragment(true)
            pagingAdapter.setItems(allUsers)
            updateEmptyState(true)
        } else {
            showLoadingIndicator()
            // Debounce delay: we wait 600ms before executing search
            searchHandler.postDelayed({
                App.instance.falconApiController.forUser(sharedViewModel.currentUserPk)
                    .searchUsers(query, sharedViewModel.currentUserLive.value!!.signatureData.guid,success = {
                        if (etSearch.text.toString() != query) return@searchUsers
                        val users = it.body()!!.users
                        pagingAdapter.setItems(users)
                        // Update UI based on result availability
                        if (users.isEmpty()) {
                            noDataView.visibility = View.VISIBLE
                            updateEmptyState(true)
                        } else {
                            noDataView.visibility = View.GONE
                            updateEmptyState(false)
                        }
                        dismissProgressInFragment(true)
                    }, onError = {
                        dismissProgressInFragment(true)
                    })
            }, 600)
        }
    }

    override fun initViews() {
        etSearch = findView(R.id.et_search)
        recyclerView = findView(R.id.recycler)
        noDataView = findView(R.id.tv_no_data)
        recentSearchView = findView(R.id.tv_recent_search)

        recyclerView.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(baseActivity)
        recyclerView.layoutManager = layoutManager
        pagingAdapter = FalconSearchAdapter(baseActivity)
        recyclerView.adapter = pagingAdapter

        noDataView.text = getString(R.string.no_data_search, GeneralUtil.getFalconWord())
        recentSearchView.text =
            getString(R.string.recent_searches, GeneralUtil.getFalconWord())
        etSearch.hint = getString(R.string.search_hint_falcon, GeneralUtil.getFalconWord())

        // Debounced search on every text change
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val query = s?.toString() ?: ""
                performSearch(query)
            }
        })

        // Load the recent searches once the current user is known
        recentSearchesHandler.removeCallbacksAndMessages(null)
        recentSearchesHandler.postDelayed({
            // The fragment may have been detached during the one-second delay.
            if (isAdded) {
                App.instance.dataRepository.currentUserLive.observe(this@SearchFragment) {
                    // A pk of 0 is treated as no user. The userPk check stops a refetch when the
                    // LiveData emits the same user again.
                    if (it != null && it.pk != 0L && userPk != it.pk) {
                        userPk = it.pk
                        App.instance.falconApiController.forUser(userPk)
                            .recentSearches(success = {
                                allUsers =
                                    it.body()?.recent?.filter { it.user != null }?.map { it.user }
                                        ?: listOf()
                                pagingAdapter.setItems(allUsers)
                                updateEmptyState(true)
                            }, onError = {
                            })
                    }
                }
            }
        }, 1000)
        etSearch.requestFocus()
    }

    override fun onDestroyView() {
        // Both jobs are cancelled before the view is torn down, so neither touches etSearch or the
        // adapter afterwards.
        searchHandler.removeCallbacksAndMessages(null)
        recentSearchesHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        hashMapOptions?.clear()
    }
}
