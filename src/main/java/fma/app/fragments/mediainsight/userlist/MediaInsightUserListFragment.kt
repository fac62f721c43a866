/*
 * Shows a paged, searchable list of users tied to one media item. `newInstance` stores the list
 * settings as JSON in the arguments, and `initViews` reads them back, sets up the views and
 * observes the activity-scoped view model. Each model emission with a non-blank media id drops the
 * previous paged query, installs a fresh adapter and builds a new paged query from the DAO using
 * the current search text. The paged list observer then updates the adapter, search hint, pro
 * banner and empty state on the main thread. Search, the unlock button and purchase-flag changes
 * all decide between showing the buy dialog and hiding the pro banner.
 */
package fma.app.fragments.mediainsight.userlist

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.falcon.App
import fma.app.R
import fma.app.adapters.MediaInsightUserAdapter
import fma.app.billing.SubscriptionUtil
import fma.app.enums.BuyProDialogType
import fma.app.enums.MediaInsightTypes
import fma.app.fragments.BaseFragment
import fma.app.util.MediaUtils
import fma.app.util.KeyboardUtil
import app.falcon.app.viewmodels.MediaInsightUserModel
import app.falcon.app.viewmodels.MediaInsightViewModel
import fma.appdata.room.dao.getInsightUserList
import fma.appdata.room.tables.appuser.relations.FalconListsUserData

class MediaInsightUserListFragment : BaseFragment() {
    private lateinit var listData: MediaInsightUserListData
    private lateinit var noDataLayout: LinearLayout
    private lateinit var noDataText: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var proLayout: RelativeLayout
    private lateinit var proText: TextView
    private lateinit var unlockButton: Button
    private lateinit var searchView: SearchView
    private lateinit var layoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager
    private lateinit var pagingAdapter: MediaInsightUserAdapter

    /**
     * Scoped to the activity, so every fragment of that activity that asks for it gets the same
     * instance, including its media id and search text.
     */
    private val viewModel: MediaInsightViewModel by activityViewModels()
    /**
     * Holds the current paged query so its observers can be removed before a new query replaces
     * it.
     */
    private var liveList: LiveData<PagedList<FalconListsUserData>>? = null
    /**
     * Used only to delay hiding the keyboard after a search is submitted.
     */
    private val handler = Handler()

    override fun getLayoutId(): Int = R.layout.fragment_media_insight_user_list

    override fun initViews() {
        val args = arguments
        // Reads the JSON that `newInstance` put under "data"; the fragment is expected to be
        // created through `newInstance`.
        listData = MediaUtils.gson.fromJson(
            args?.getString("data"),
            MediaInsightUserListData::class.java
        )
        noDataLayout = rootView.findViewById(R.id.ly_nodata)
        noDataText = rootView.findViewById(R.id.tv_no_data)
        recyclerView = rootView.findViewById(R.id.recycler)
        proLayout = rootView.findViewById(R.id.ly_fmpro)
        unlockButton = rootView.findViewById(R.id.unlock)
        proText = rootView.findViewById(R.id.tv_fm_pro)
        searchView = rootView.findViewById(R.id.search_view)
        recyclerView.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(baseActivity)
        recyclerView.setLayoutManager(layoutManager)
        pagingAdapter =
            MediaInsightUserAdapter(listData.type, listData.userTypes, baseActivity)
        recyclerView.setAdapter(pagingAdapter)
        // Both panels stay hidden until the first paged list decides which one to show.
        proLayout.visibility = View.GONE
        noDataLayout.visibility = View.GONE
        // The overload that takes `FROM_HTML_MODE_LEGACY` exists only from API 24, so older
        // devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            proText!!.text = Html.fromHtml(
                getString(R.string.fm_pro_single_line),
                Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            proText!!.text = Html.fromHtml(getString(R.string.fm_pro_single_line))
        }
        unlockButton.setOnClickListener {
            // The viewer type opens the story insight dialog; every other type opens the post
            // insight dialog.
            baseActivity.showBuyProDialog(if (listData.type == MediaInsightTypes.VIEWER) BuyProDialogType.STORY_INSIGHT else BuyProDialogType.POST_INSIGHT)
        }
        //register searchview events
        searchView.setOnCloseListener {
            viewModel.setSearchText("")
            KeyboardUtil.hideKeyboard(baseActivity)
            // Returning false keeps the SearchView's default close handling.
            false
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A non-subscriber who submits a non-blank query gets the dialog instead.
                // `setQuery("", true)` then submits an empty query, which re-enters this method
                // with a blank query, takes the else branch and resets the search text to "".
                if (!SubscriptionUtil.hasOwnedSku() && !(query ?: "").isBlank()) {
                    baseActivity.showBuyProDialog(if (listData.type == MediaInsightTypes.VIEWER) BuyProDialogType.STORY_INSIGHT else BuyProDialogType.POST_INSIGHT)
                    searchView.setQuery("", true)
                    searchView.clearFocus()
                } else {
                    // Drops any pending hide before posting a new one, so rapid submits hide the
                    // keyboard once, 800 ms after the last submit.
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed(
                        {
                            KeyboardUtil.hideKeyboard(baseActivity)
                        },
                        800
                    )
                    viewModel.setSearchText(query ?: "")
                }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Typing alone never searches; only a submit updates the view model.
                return true
            }
        })
        searchView.setOnClickListener {
            // A subscriber's tap does nothing extra here; a non-subscriber gets the dialog and
            // focus is removed.
            if (!SubscriptionUtil.hasOwnedSku()) {
                baseActivity.showBuyProDialog(if (listData.type == MediaInsightTypes.VIEWER) BuyProDialogType.STORY_INSIGHT else BuyProDialogType.POST_INSIGHT)
                searchView.clearFocus()
            }
        }
        viewModel.modelData.observe(this, object : Observer<MediaInsightUserModel?> {
            override fun onChanged(model: MediaInsightUserModel?) {
                // A blank media id means there is nothing to query yet.
                if (model!!.mediaId.isBlank()) return
                // On later emissions the old paged list stops feeding this fragment, and a new
                // adapter is set so the new query starts from an empty list.
                if (liveList != null) {
                    liveList!!.removeObservers(this@MediaInsightUserListFragment)
                    pagingAdapter =
                        MediaInsightUserAdapter(listData.type, listData.userTypes, baseActivity)
                    recyclerView.setAdapter(pagingAdapter)
                }
                val query =
                    App.instance.database.baseFalconUserDao().getInsightUserList(
                        listData.type,
                        listData.userTypes,
                        listData.pk,
                        model.mediaId,
                        model.searchText
                    )
                // The page size comes from the view model's `pageCount`.
                liveList = LivePagedListBuilder(query, viewModel.pageCount).build()
                liveList!!.observe(this@MediaInsightUserListFragment, pagedListObserver)
            }
        })
        App.instance.dataRepository.purchaseFlagLive.observe(this, object : Observer<Boolean?> {
            override fun onChanged(isSubscribed: Boolean?) {
                if (isSubscribed!!) {
                    proLayout!!.visibility = View.GONE
                } else {
                    // Without a subscription, the banner appears only when this list type needs
                    // pro.
                    if (isProNeeded) proLayout!!.visibility = View.VISIBLE
                }
                // Rebinds every row after the purchase state changes.
                pagingAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * The plural resource from `listData.type.title` is chosen by `count` and also formatted with
     * it. For example, a count of 1 and a count of 5 can select different wordings after "Search
     * ".
     */
    private fun buildSearchHint(count: Int): String {
        return (getString(R.string.search)
                + " "
                + resources.getQuantityString(listData.type.title, count, count))
    }

    private val isProNeeded: Boolean
        get() = listData.userTypes.proNeeded

    private val pagedListObserver: Observer<PagedList<FalconListsUserData>> =
        object : Observer<PagedList<FalconListsUserData>> {
            override fun onChanged(falconListsUserList: PagedList<FalconListsUserData>) {
                // The `isAdded` check skips the update if the fragment is no longer attached when
                // the runnable runs.
                App.instance.executors.mainThreadExecutor.execute(object : Runnable {
                    override fun run() {
                        if (!isAdded) return
                        dismissProgressInFragment()
                        pagingAdapter.submitList(falconListsUserList)
                        searchView!!.queryHint = buildSearchHint(falconListsUserList.size)
                        // The banner shows only when this list type needs pro and no SKU is owned;
                        // in every other case it is hidden.
                        if (isProNeeded && !SubscriptionUtil.hasOwnedSku()) {
                            proLayout!!.setVisibility(View.VISIBLE)
                        } else proLayout!!.setVisibility(View.GONE)
                        // An empty list shows the no-data panel, with viewer-specific text for the
                        // `VIEWER` type.
                        if (falconListsUserList.size == 0) {
                            noDataLayout!!.setVisibility(View.VISIBLE)
                            if (listData.type == MediaInsightTypes.VIEWER) {
                                noDataText!!.setText(R.string.no_data_viewers)
                            } else noDataText!!.setText(R.string.no_data)
                        } else noDataLayout!!.setVisibility(View.GONE)
                    }
                })
            }
        }

    companion object Factory {
        /**
         * Stores the settings as a JSON string under "data", which `initViews` reads back with
         * `getString`.
         */
        fun newInstance(listData: MediaInsightUserListData): MediaInsightUserListFragment {
            val fragment = MediaInsightUserListFragment()
            val args = Bundle()
            args.putSerializable("data", MediaUtils.gson.toJson(listData))
            fragment.arguments = args
            return fragment
        }
    }
}
