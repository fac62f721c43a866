/*
 * Shows a paged list of one tracked user's follow and unfollow activity as seen by a tracker, with
 * a pro-upgrade banner and an empty-state view. newInstance stores the content data as JSON in the
 * arguments. initViews decodes it, builds a Room-backed paged list that feeds the adapter through
 * pagedListObserver, and loads last-seen times per activity type into lastSeenTimes on a
 * background coroutine. Purchase state from the repository toggles the banner and redraws the
 * rows. Each onResume records a seen-now log per activity type for the tracker.
 */
package fma.app.fragments.homepage.tracking.user.usercontent

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.falcon.App
import fma.app.R
import fma.app.adapters.ActivityAdapter
import fma.app.enums.ActivityTypes
import fma.app.enums.BuyProDialogType
import fma.app.billing.SubscriptionUtil
import fma.app.fragments.BaseFragment
import fma.app.fragments.homepage.tracking.user.TrackingMainContentData
import fma.app.util.MediaUtils
import app.falcon.app.viewmodels.TrackingUserViewModel
import fma.appdata.room.dao.ActivityData
import fma.appdata.room.dao.getLastSeenLogs
import fma.appdata.room.tables.LogsRM
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TrackingUserActivitiesFragment : BaseFragment() {
    /**
     * Page size handed to LivePagedListBuilder, so rows are loaded from the database in pages of
     * 20.
     */
    private val pageCount = 20

    private var mediaRecyclerView: RecyclerView? = null
    private var ly_fmpro: RelativeLayout? = null
    private var unlock: Button? = null
    private var tv_fm_pro: TextView? = null
    private var ly_nodata: LinearLayout? = null
    private var tv_no_data: TextView? = null

    private val viewModel: TrackingUserViewModel by activityViewModels()

    /**
     * Maps each activity type to its last-seen time. It starts empty in initViews and is filled
     * from the logs table off the main thread. Every new value is pushed to the adapter through
     * setTypeTimestamps.
     */
    private var lastSeenTimes = MutableLiveData<MutableMap<ActivityTypes, Long>>()
    private var pagedList: LiveData<PagedList<ActivityData>>? = null
    /**
     * These four types drive the activity query, the last-seen lookup and the seen-now logs
     * written in onResume(), so changing this list changes all three.
     */
    private var activityList: List<ActivityTypes> = listOf<ActivityTypes>(
        ActivityTypes.FOLLOWED,
        ActivityTypes.FOLLOWED_BY,
        ActivityTypes.UNFOLLOWED,
        ActivityTypes.UNFOLLOWED_BY
    )

    lateinit var trackingMainContentData: TrackingMainContentData

    private var pagingAdapter: ActivityAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_tracking_user_activities
    }

    override fun initViews() {
        // The "data" key must match the one newInstance stores MediaUtils.gson.toJson(data) under.
        trackingMainContentData = MediaUtils.gson.fromJson(
            arguments?.getString(
                "data"
            ), TrackingMainContentData::class.java
        )
        // Set before the coroutine below is launched, because that coroutine applies !! to
        // lastSeenTimes.value.
        lastSeenTimes.setValue(mutableMapOf<ActivityTypes, Long>())
        ly_nodata = rootView.findViewById(R.id.ly_nodata)
        tv_no_data = rootView.findViewById(R.id.tv_no_data)
        ly_fmpro = rootView.findViewById(R.id.ly_fmpro)
        unlock = rootView.findViewById(R.id.unlock)
        tv_fm_pro = rootView.findViewById(R.id.tv_fm_pro)
        mediaRecyclerView = rootView.findViewById(R.id.recycler)
        mediaRecyclerView!!.setLayoutManager(LinearLayoutManager(context))
        mediaRecyclerView!!.setHasFixedSize(true)
        // The adapter gets the tracked user whose pk equals the tracker's pk, or null when no user
        // in the shared view model matches.
        pagingAdapter = ActivityAdapter(
            baseActivity,
            viewModel.trackedUsers.firstOrNull { it.pk == trackingMainContentData.trackerPk }).apply {
            setHasStableIds(true)
        }
        mediaRecyclerView!!.setAdapter(pagingAdapter)
        tv_no_data!!.setText(R.string.no_data_activity_tracker)
        val trackerActivityDataSourceFactory: DataSource.Factory<Int, ActivityData> =
            App.instance.database.trackersDao().getActivityListTU(
                trackingMainContentData.pk,
                trackingMainContentData.trackerPk,
                activityList
            )
        // If initViews runs again on this instance, the previous paged list's observers registered
        // on the activity are removed first, so two lists cannot both feed the adapter.
        if (pagedList != null) pagedList!!.removeObservers(baseActivity)
        pagedList =
            LivePagedListBuilder(trackerActivityDataSourceFactory, pageCount).build()
        // Observed with the activity as lifecycle owner, so the observer would outlive this view;
        // onDestroyView removes it explicitly.
        pagedList!!.observe(baseActivity, pagedListObserver)

        // The log query runs off the main thread, which is why the result is published with
        // postValue rather than setValue.
        GlobalScope.launch {
            val currentLastSeen =
                App.instance.database.logsRMDao()
                    .getLastSeenLogs(trackingMainContentData.trackerPk, activityList)
            val lastSeenTimesMutableMap: MutableMap<ActivityTypes, Long> =
                lastSeenTimes.value!!
            // Logs with a null activityType are skipped, and when two logs share a type the later
            // one in the list wins. For example, FOLLOWED at 1000 followed by FOLLOWED at 1500
            // leaves FOLLOWED=1500.
            for (currentSeen in currentLastSeen) {
                currentSeen.activityType?.let {
                    lastSeenTimesMutableMap.put(
                        it,
                        currentSeen.creationTime
                    )
                }
            }
            lastSeenTimes.postValue(lastSeenTimesMutableMap)
        }
        // Pro status is observed twice: this observer only calls pagingAdapter.notifyDataSetChanged(), while the one
        // further down also sets the banner.
        App.instance.dataRepository.purchaseFlagLive.observe(this, Observer<Boolean> {
            pagingAdapter!!.notifyDataSetChanged()
        })
        lastSeenTimes.observe(this, Observer { activityLastSeenMap: Map<ActivityTypes, Long> ->
            pagingAdapter!!.setTypeTimestamps(activityLastSeenMap)
        })
        // Html.fromHtml(String, int) exists only from API 24; older devices need the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_fm_pro!!.setText(Html.fromHtml(getString(R.string.fm_pro_single_line), Html.FROM_HTML_MODE_LEGACY))
        } else {
            tv_fm_pro!!.setText(Html.fromHtml(getString(R.string.fm_pro_single_line)))
        }
        unlock!!.setOnClickListener(View.OnClickListener { v: View? ->
            baseActivity.showBuyProDialog(
                BuyProDialogType.ACTIVITY_LIST_TRACKING
            )
        })
        App.instance.dataRepository.purchaseFlagLive.observe(this, Observer { isPurchased: Boolean ->
            if (isPurchased) {
                ly_fmpro!!.setVisibility(View.GONE)
            } else {
                ly_fmpro!!.setVisibility(View.VISIBLE)
            }
            pagingAdapter!!.notifyDataSetChanged()
        })
    }

    /**
     * Each delivery is reposted to the main-thread executor. It is dropped if the fragment is no
     * longer attached, because its views and baseActivity would no longer be usable.
     */
    private val pagedListObserver = Observer<PagedList<ActivityData>> { gridItems ->
        App.instance.executors.mainThreadExecutor.execute {
            if (!isAdded) {
                //Fragment is not added to its activity
                return@execute
            }
            dismissProgressInFragment(true)
            pagingAdapter!!.submitList(gridItems)
            // Here the banner follows SubscriptionUtil.hasOwnedSku(), while the purchaseFlagLive
            // observer in initViews sets it from the repository flag, so whichever runs last
            // decides visibility.
            if (!SubscriptionUtil.hasOwnedSku())
                ly_fmpro!!.setVisibility(View.VISIBLE)
            else {
                ly_fmpro!!.setVisibility(View.GONE)
            }
            // An empty list, such as a tracker with no matching rows, shows the no-data view with
            // the activity-tracker message set in initViews.
            if (gridItems.size == 0) {
                ly_nodata!!.visibility = View.VISIBLE
            } else {
                ly_nodata!!.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        // The observer is removed before super because the list is observed on the activity, whose
        // lifecycle does not end with this view.
        pagedList?.removeObserver(pagedListObserver)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Mark the listed activity types as seen now for this tracker
        GlobalScope.launch {
            // One log is built for each type in activityList, giving four rows per resume, all
            // inserted in a single call.
            val logList: MutableList<LogsRM> = ArrayList()
            for (activityType in activityList) {
                logList.add(
                    LogsRM.activitySeenNowLog(
                        activityType,
                        trackingMainContentData.trackerPk
                    )
                )
            }
            App.instance.database.logsRMDao().insertData(logList)
        }
    }

    companion object {
        /**
         * The JSON string is stored with putSerializable, and getString in initViews still reads
         * it back because the stored value is a String.
         */
        fun newInstance(data: TrackingMainContentData): TrackingUserActivitiesFragment {
            val trackingUserActivitiesFragment = TrackingUserActivitiesFragment()
            val args = Bundle()
            args.putSerializable(
                "data",
                MediaUtils.gson.toJson(data)
            )
            trackingUserActivitiesFragment.arguments = args
            return trackingUserActivitiesFragment
        }
    }
}
