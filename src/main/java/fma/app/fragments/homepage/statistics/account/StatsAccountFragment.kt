/*
 * Shows account statistics for the current user: four summary cards built from the user's
 * popularity info and five line charts of follower, following, media, like and comment counts over
 * time. Every current-user emission rebuilds the cards. When the pk changes, loadStats moves the
 * Room statistics subscription to that user, and a login change reloads stats for the repository's
 * current pk. statsObserver turns each stats list into chart entries keyed by creation time. The
 * arguments carry a JSON-encoded StatsContentData written by newInstance and parsed in initViews.
 */
package fma.app.fragments.homepage.statistics.account

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.github.mikephil.charting.data.Entry
import app.falcon.App
import fma.app.R
import fma.app.customview.ButtonCardView
import fma.app.customview.ButtonCardViewContainerView
import fma.app.customview.LineChartContainer
import fma.app.fragments.BaseFragment
import fma.app.fragments.homepage.statistics.main.StatsContentData
import fma.app.util.MediaUtils
import fma.appdata.room.tables.appuser.StatisticsGeneralAU
import java.text.DecimalFormat

class StatsAccountFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_stats_account
    }

    override fun getTrackingName(): String {
        return "reports_account"
    }

    private lateinit var statCardContainer: ButtonCardViewContainerView
    private lateinit var chFollowers: LineChartContainer
    private lateinit var chFollowings: LineChartContainer
    private lateinit var chLikes: LineChartContainer
    private lateinit var chComments: LineChartContainer
    private lateinit var chMedia: LineChartContainer

    private var userPk = 0L

    override fun initViews() {
        // getString can read this key because newInstance stores a String under it through
        // putSerializable.
        val data: StatsContentData = MediaUtils.gson.fromJson(
            arguments?.getString("data"),
            StatsContentData::class.java
        )
        statCardContainer = rootView.findViewById(R.id.button_cards_container)
        chFollowers = rootView.findViewById(R.id.ch_followers)
        chFollowings = rootView.findViewById(R.id.ch_followings)
        chLikes = rootView.findViewById(R.id.ch_likers)
        chComments = rootView.findViewById(R.id.ch_comments)
        chMedia = rootView.findViewById(R.id.ch_media)

        // Both this observer and the login observer below can call loadStats. loadStats drops the
        // earlier subscription, so only one user's stats feed the charts.
        observeUserStats()

        App.instance.dataRepository.loggedInLive.observe(this, {
            loadStats(App.instance.dataRepository.currentUserPk1)
        })
    }

    private fun observeUserStats() {
        App.instance.dataRepository.currentUserLive.observe(this, {
            if (it != null) {
                // userPk starts at 0, so the first non-null user triggers a load unless its own pk
                // is 0, which loadStats ignores.
                if (userPk != it.pk) {
                    loadStats(it.pk)
                }
                // The cards are rebuilt on every emission, and removing the old ones first avoids
                // duplicates.
                statCardContainer.removeAllViews()
                // The order must match buttonIcons and buttonTitles: like per post, following vs
                // follower, posts per month, engagement rate. "#0.##" keeps up to two decimals, so
                // 3.456 shows as 3.46 and 2.0 as 2.
                val subContents = arrayOf(
                    DecimalFormat("#0.##").format(it.popularityInfo.likes_per),
                    getString(R.string.popular, it.popularityInfo.foll_vs_foll_score),
                    DecimalFormat("#0.##").format(it.popularityInfo.posts_per),
                    getString(R.string.popular_s, DecimalFormat("#0.##").format(it.engagementRate))
                )
                // Indexing by buttonIcons.indices means buttonTitles and subContents must hold at
                // least as many entries, four here.
                for (i in buttonIcons.indices) {
                    val buttonCard = ButtonCardView(baseActivity)
                    buttonCard.setContent(
                        ButtonCardView.Type.VERTICAL_INFO,
                        buttonIcons[i],
                        buttonTitles[i],
                        subContents[i],
                        null
                    )
                    statCardContainer.addCard(buttonCard)
                }
            }
        })
    }

    private var latestStats: LiveData<List<StatisticsGeneralAU>>? = null

    private fun loadStats(pk: Long) {
        // A pk of 0 leaves the current subscription and userPk unchanged.
        if (pk != 0L) {
            // Removing this fragment's observers from the old LiveData stops the previous user's
            // rows from overwriting the charts.
            latestStats?.removeObservers(this)
            latestStats = App.instance.database.statisticsGeneralAUDao().statsData(pk)
            latestStats?.observe(this, statsObserver)
            userPk = pk
        }
    }

    /**
     * The list and every element in it are dereferenced with !!, so a null throws. Each series
     * uses creationTime as x: a row with creationTime 1700 and followerCount 250 becomes
     * Entry(1700f, 250f). An empty list gives every chart empty data.
     */
    private val statsObserver = Observer<List<StatisticsGeneralAU?>> { stats: List<StatisticsGeneralAU?>? ->
        val followersData = ArrayList<Entry>(stats!!.size)
        for (stat in stats) followersData.add(Entry(stat!!.creationTime.toFloat(), stat.followerCount.toFloat()))
        val followingsData = ArrayList<Entry>(stats.size)
        for (stat in stats) followingsData.add(Entry(stat!!.creationTime.toFloat(), stat.followingCount.toFloat()))
        val mediaData = ArrayList<Entry>(stats.size)
        for (stat in stats) mediaData.add(Entry(stat!!.creationTime.toFloat(), stat.mediaCount.toFloat()))
        val likesData = ArrayList<Entry>(stats.size)
        for (stat in stats) likesData.add(Entry(stat!!.creationTime.toFloat(), stat.likeTotal.toFloat()))
        val commentsData = ArrayList<Entry>(stats.size)
        for (stat in stats) commentsData.add(Entry(stat!!.creationTime.toFloat(), stat.commentTotal.toFloat()))
        chFollowers.setChartData(followersData)
        chFollowings.setChartData(followingsData)
        chMedia.setChartData(mediaData)
        chLikes.setChartData(likesData)
        chComments.setChartData(commentsData)
    }

    /**
     * Icon resources, indexed in step with buttonTitles and the card texts.
     */
    private var buttonIcons = arrayOf(
        R.drawable.item_like_per,
        R.drawable.item_follow_vs,
        R.drawable.item_post_per,
        R.drawable.eng_rate
    )

    /**
     * Title string resources in the same card order as buttonIcons.
     */
    private var buttonTitles = arrayOf(
        R.string.like_per_post,
        R.string.following_vs_follower,
        R.string.posts_per_month,
        R.string.eng_rate
    )

    companion object {
        fun newInstance(data: StatsContentData): StatsAccountFragment {
            val fragment = StatsAccountFragment()
            val bundle = Bundle()
            // The data travels as a JSON string, and initViews parses it back with the same gson
            // instance.
            bundle.putSerializable("data", MediaUtils.gson.toJson(data))
            fragment.arguments = bundle
            return fragment
        }
    }
}
