/*
 * Draws five line charts of a tracked user's stored statistics over time: followers, followings,
 * media count, likes and comments. newInstance stores TrackingMainContentData as a Gson JSON
 * string under "data", and initViews reads it back with getString. initViews then binds the chart
 * views and observes the purchase flag. Each time that flag emits, loadStats swaps in a fresh
 * statistics LiveData from the trackers DAO. statsObserver turns every row into one chart point
 * per metric. The chart fields are lateinit, so initViews must bind them before any statistics
 * reach the observer.
 */
package fma.app.fragments.homepage.tracking.user.usercontent

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.github.mikephil.charting.data.Entry
import app.falcon.App
import fma.app.R
import fma.app.customview.LineChartContainer
import fma.app.enums.BuyProDialogType
import fma.app.fragments.BaseFragment
import fma.app.fragments.homepage.tracking.user.TrackingMainContentData
import fma.app.util.MediaUtils
import fma.appdata.room.tables.trackers.StatisticsGeneralTU

class UserChartsFragment : BaseFragment() {
    companion object {
        fun newInstance(data: TrackingMainContentData): UserChartsFragment {
            val fragment = UserChartsFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", MediaUtils.gson.toJson(data))
            fragment.arguments = bundle
            return fragment
        }
    }

    lateinit var trackingMainContentData: TrackingMainContentData

    private lateinit var chFollowers: LineChartContainer
    private lateinit var chFollowings: LineChartContainer
    private lateinit var chLikes: LineChartContainer
    private lateinit var chComments: LineChartContainer
    private lateinit var chMedia: LineChartContainer

    private var latestLive: LiveData<List<StatisticsGeneralTU>>? = null

    /**
     * Each row gives one Entry per chart, with x as creationTime and y as the matching count, and
     * list order is kept. For example, a row with creationTime 1000 and followerCount 250 becomes
     * Entry(1000f, 250f) in the followers chart. An empty list hands empty point lists to all five
     * charts.
     */
    private val statsObserver = Observer<List<StatisticsGeneralTU>> { list ->
        val dataFollowers = ArrayList<Entry>(list.size)
        list.forEach { i ->
            dataFollowers.add(Entry(i.creationTime.toFloat(), i.followerCount.toFloat()))
        }

        val dataFollowings = ArrayList<Entry>(list.size)
        list.forEach { i ->
            dataFollowings.add(Entry(i.creationTime.toFloat(), i.followingCount.toFloat()))
        }

        val postData = ArrayList<Entry>(list.size)
        list.forEach { i ->
            postData.add(Entry(i.creationTime.toFloat(), i.mediaCount.toFloat()))
        }
        val likesData = ArrayList<Entry>(list.size)
        list.forEach { i ->
            likesData.add(Entry(i.creationTime.toFloat(), i.likeTotal.toFloat()))
        }
        val commentsData = ArrayList<Entry>(list.size)
        list.forEach { i ->
            commentsData.add(Entry(i.creationTime.toFloat(), i.commentTotal.toFloat()))
        }

        // Every chart gets the same TRACKER_GRAPH dialog type along with its points.
        chFollowers.setChartData(dataFollowers, BuyProDialogType.TRACKER_GRAPH)
        chFollowings.setChartData(dataFollowings, BuyProDialogType.TRACKER_GRAPH)
        chMedia.setChartData(postData, BuyProDialogType.TRACKER_GRAPH)
        chLikes.setChartData(likesData, BuyProDialogType.TRACKER_GRAPH)
        chComments.setChartData(commentsData, BuyProDialogType.TRACKER_GRAPH)

    }

    /**
     * A trackerUserPk of 0 loads nothing and leaves any earlier LiveData and its observer in
     * place.
     */
    private fun loadStats(trackerUserPk: Long, trackerFolderPk: Long) {
        if (trackerUserPk != 0L) {
            // Detaching the previous LiveData first stops an earlier query from still pushing rows
            // into the charts after the new one is attached.
            latestLive?.removeObservers(this)
            latestLive =
                App.instance.database.trackersDao().statsData(trackerUserPk, trackerFolderPk)
            latestLive?.observe(this, statsObserver)
        }
    }

    override fun initViews() {
        val bundle = arguments
        trackingMainContentData =
            MediaUtils.gson.fromJson(bundle?.getString("data"), TrackingMainContentData::class.java)

        chFollowers = rootView.findViewById(R.id.ch_followers)
        chFollowings = rootView.findViewById(R.id.ch_followings)
        chLikes = rootView.findViewById(R.id.ch_likers)
        chComments = rootView.findViewById(R.id.ch_comments)
        chMedia = rootView.findViewById(R.id.ch_media)

        // The statistics are reloaded on every emission of the purchase flag, so each flag change
        // rebuilds the query and the charts.
        App.instance.dataRepository.purchaseFlagLive.observe(this, Observer<Boolean> {
            loadStats(trackingMainContentData.pk, trackingMainContentData.trackerPk)
        })

    }

    override fun getLayoutId(): Int = R.layout.fragment_tracking_user_charts

}
