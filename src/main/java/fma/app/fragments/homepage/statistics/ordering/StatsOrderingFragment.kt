/*
 * Shows one ordering of a user's posts or stories as a horizontal paged list. newInstance stores a
 * StatsOrderingData as JSON in the arguments. initViews reads it back, picks the posts or stories
 * DAO query and feeds the resulting PagedList LiveData into a MediaOrderAdapter. Any change to the
 * purchase flag redraws the bound rows.
 */
package fma.app.fragments.homepage.statistics.ordering

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.falcon.App
import fma.app.R
import fma.app.adapters.MediaOrderAdapter
import fma.app.enums.StatsType
import fma.app.fragments.BaseFragment
import fma.app.models.MediaOrderData
import fma.app.util.MediaUtils
import fma.appdata.room.dao.getPostsWithType
import fma.appdata.room.dao.getStoriesWithType

class StatsOrderingFragment : BaseFragment() {

    companion object {
        fun newInstance(data:StatsOrderingData) : StatsOrderingFragment {
            val fragment=StatsOrderingFragment()
            val bundle=Bundle()
            // The Gson string under "data" is how the settings reach initViews, which parses the
            // same key.
            bundle.putString("data",MediaUtils.gson.toJson(data))
            fragment.arguments=bundle
            return fragment
        }
    }

    private lateinit var statsOrderingData:StatsOrderingData
    private lateinit var recyclerView: RecyclerView
    private lateinit var pagingAdapter: MediaOrderAdapter
    /**
     * Page size given to LivePagedListBuilder: the number of rows loaded per page from the DAO
     * data source.
     */
    private val pageCount=20

    private val pagedListObserver = Observer<PagedList<MediaOrderData>> { pagedList->
        App.instance.executors.mainThreadExecutor.execute {
            if(isAdded) {
                dismissProgressInFragment()
                pagingAdapter.submitList(pagedList)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun initViews() {
        statsOrderingData=MediaUtils.gson.fromJson(arguments?.getString("data"),StatsOrderingData::class.java)
        recyclerView=rootView.findViewById(R.id.recycler)
        recyclerView.layoutManager=LinearLayoutManager(baseActivity,LinearLayoutManager.HORIZONTAL,false)
        recyclerView.setHasFixedSize(true)
        pagingAdapter=MediaOrderAdapter(statsOrderingData, baseActivity)
        // Stable ids are set before the adapter is attached to the RecyclerView, since they cannot
        // change once it has observers.
        pagingAdapter.setHasStableIds(true)
        recyclerView.adapter=pagingAdapter
        // Only POST reads posts; STORY and every other type read stories.
        val dataSourceFactory= if(statsOrderingData.type==StatsType.POST) {
            App.instance.database.userPostsAUDao()
                    .getPostsWithType(statsOrderingData.pk,statsOrderingData.orderType)
        } else {
            App.instance.database.userStoriesAUDao()
                    .getStoriesWithType(statsOrderingData.pk,statsOrderingData.orderType)
        }
        val liveData=LivePagedListBuilder(dataSourceFactory,pageCount).build()
        liveData.observe(this,pagedListObserver)
        // Each emission rebinds all rows; the emitted value itself is ignored.
        App.instance.dataRepository.purchaseFlagLive.observe(this, Observer {
            pagingAdapter.notifyDataSetChanged()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stats_order_content
    }

}
