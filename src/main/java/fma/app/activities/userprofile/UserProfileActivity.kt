/*
 * Shows one user's profile screen. It parses the user from the JSON in the "data" intent extra and
 * asks UserProfileViewModel to load that user. It then attaches observers that turn the view
 * model's LiveData into view visibility and text: access state, errors, stored stats, friendship,
 * story tray and refresh progress. Tabs, pager and the pro banner all index into the list from
 * buildTabs, so a tab position means the same tab everywhere. Buttons and the settings popup send
 * work back through viewModel.doAction, or post to loadingLive, whose observer decides whether a
 * refresh really starts.
 */
package fma.app.activities.userprofile

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import de.hdodenhof.circleimageview.CircleImageView
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.mediaview.MediaViewActivity
import fma.app.activities.mediaview.MediaViewActivityData
import fma.app.activities.storyview.StoryViewActivity
import fma.app.activities.storyview.StoryViewActivityData
import fma.app.billing.SubscriptionUtil
import fma.app.customview.refresh.RefreshSnackbar
import fma.app.enums.BuyProDialogType
import fma.app.enums.FalconAction
import fma.app.enums.ToolbarMode
import fma.app.enums.UserProfileTabs
import fma.app.fragments.story.StoryViewFragmentData
import fma.app.util.MediaUtils
import fma.app.util.GeneralUtil
import fma.app.util.ProfileNavigator
import fma.app.util.extensions.loadImage
import fma.app.util.extensions.setFixedScroller
import app.falcon.app.viewmodels.UserProfileViewModel
import fma.app.works.refreshers.core.ListRefreshInfo
import fma.app.works.refreshers.core.RefreshSteps
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser
import java.math.BigDecimal
import java.text.DecimalFormat
import retro.falconapi.errors.BlockedError
import retro.falconapi.errors.NotFoundError
import retro.falconapi.models.output.FalconFeed.FalconFriendshipStatusOutput
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

/**
 * Implements PopupMenu.OnMenuItemClickListener so the settings popup built in onCreate sends its
 * item taps to onMenuItemClick on this activity.
 */
class UserProfileActivity : BaseActivity(), PopupMenu.OnMenuItemClickListener  {

    /**
     * Activity-scoped view model created lazily by the viewModels delegate; its first use is the
     * loadProfile call in onCreate.
     */
    val viewModel by viewModels<UserProfileViewModel>()

    private lateinit var appbarLayout: View
    private lateinit var nestedScrollView: View
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: UserProfileTabBarLayout
    private lateinit var backButton: ImageButton
    private lateinit var usernameView: TextView
    private lateinit var fullNameView: TextView
    private lateinit var avgLikeView: TextView
    private lateinit var engRateView: TextView

    private lateinit var postCountView: TextView
    private lateinit var followerCountView: TextView
    private lateinit var followingCountView: TextView

    private lateinit var profilePicView: CircleImageView
    private lateinit var enlargeButton: ImageButton
    private lateinit var followButton: Button
    private lateinit var unfollowButton: Button
    private lateinit var friendshipView: TextView
    private lateinit var settingsButton: ImageButton
    private lateinit var snackbarProgress: RefreshSnackbar
    private lateinit var fmProLayout : RelativeLayout
    private lateinit var unlockButton : Button
    private lateinit var fmProTextView: TextView
    private lateinit var storyBorderView: ImageView

    private lateinit var noDataLayout: LinearLayout
    private lateinit var noDataView: TextView
    /**
     * Set once in onCreate from the intent extra. Its pk and username feed the pager adapter,
     * every doAction call, the menu's open-profile action and the key looked up in refreshInfoMap.
     */
    private lateinit var userData: FalconUserShortOutput

    /**
     * Holds the per-user refresh LiveData currently observed. When refreshInfoMap emits again, the
     * old observers are removed before a new one is attached; without this, each emission would
     * add another observer and the snackbar would get repeated callbacks.
     */
    private val liveDataSources = mutableSetOf<LiveData<ListRefreshInfo>>()

    private lateinit var pagerAdapter: UserProfileTabsPagerAdapter

    /**
     * Builds a fresh list on each call, and the order is the tab order: POSTS is position 0 and
     * STORY is position 4. setTabs, the pager adapter and both showUnlockPro lookups all call
     * this, so reordering here moves every one of them together.
     */
    private fun buildTabs() = listOf(
        UserProfileTabs.POSTS, UserProfileTabs.LIST, UserProfileTabs.LIKE, UserProfileTabs.COMMENT, UserProfileTabs.STORY
    )

    /**
     * Needs userData to be set first, because the adapter gets the profile's pk and username along
     * with the signed-in user's pk.
     */
    private fun setupViewPager() {
        pagerAdapter =
            UserProfileTabsPagerAdapter(supportFragmentManager, buildTabs(), App.instance.dataRepository.currentUserPk1, userData.pk, userData.username)

        viewPager.adapter = pagerAdapter
        // Swipes move the tab indicator through this listener, and tab taps move the pager through
        // tabListener. Removing tabListener before adding it keeps a second call of this method
        // from registering it twice.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.removeOnTabSelectedListener(tabListener)
        tabLayout.addOnTabSelectedListener(tabListener)

        viewPager.setFixedScroller()
        // With five tabs, a limit of 4 on each side keeps every page alive from any position, so
        // switching tabs never recreates a fragment.
        viewPager.offscreenPageLimit = 4
        viewPager.currentItem = 0
    }

    override fun getToolbarMode() = ToolbarMode.NONE

    /**
     * Only forwards to super, so the story viewer started from the profile picture returns here
     * with no extra handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // shows the page of the tab and the pro banner for tabs that need it
            viewPager.currentItem = tab.position
            // Example: without an owned subscription, tapping a tab whose showUnlockPro is true
            // shows the banner, and tapping any other tab hides it. With a subscription, the
            // banner is hidden on every tab.
            if(!SubscriptionUtil.hasOwnedSku() && buildTabs()[tab.position].showUnlockPro)
            {
                fmProLayout.setVisibility(View.VISIBLE)
            }
            else{
                fmProLayout.setVisibility(View.GONE)
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)

        // The extra must be a JSON form of FalconUserShortOutput; the rest of onCreate reads
        // userData right away.
        userData = MediaUtils.gson.fromJson(
            intent.getStringExtra("data"),
            FalconUserShortOutput::class.java
        )

        usernameView = findViewById(R.id.tv_title)
        backButton = findViewById(R.id.back_button)
        avgLikeView = findViewById(R.id.tv_avg_like)
        engRateView = findViewById(R.id.tv_eng_rate)

        fullNameView = findViewById(R.id.tv_full_name)
        friendshipView = findViewById(R.id.tv_friendship)
        profilePicView = findViewById(R.id.profile_pic)
        noDataLayout = findViewById(R.id.ly_nodata)
        noDataView = findViewById(R.id.tv_no_data)

        followButton = findViewById(R.id.follow_bt)
        unfollowButton = findViewById(R.id.unfollow_bt)
        enlargeButton = findViewById(R.id.iv_enlarge)

        postCountView = findViewById(R.id.tv_post_count)
        followerCountView = findViewById(R.id.tv_follower_count)
        followingCountView = findViewById(R.id.tv_following_count)
        fmProLayout = findViewById(R.id.ly_fmpro)
        unlockButton = findViewById(R.id.unlock)
        fmProTextView = findViewById(R.id.tv_fm_pro)
        settingsButton = findViewById(R.id.settings)
        viewPager = findViewById(R.id.pager)
        storyBorderView = findViewById(R.id.story_border)
        tabLayout = findViewById(R.id.tabLayout)
        appbarLayout = findViewById(R.id.appbar_ly)
        nestedScrollView = findViewById(R.id.nested_scroll)
        snackbarProgress = RefreshSnackbar(this)

        // Uses the same buildTabs list as the pager, so tab positions match page indexes.
        tabLayout.setTabs(buildTabs())

        setupViewPager()


        noDataView.text = getString(R.string.user_not_found)
       // The flags overload of Html.fromHtml exists only from API 24 (N); older devices use the
       // one-argument form.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fmProTextView.text = Html.fromHtml(getString(R.string.fm_pro_single_line), Html.FROM_HTML_MODE_LEGACY)
       } else {
            fmProTextView.text = Html.fromHtml(getString(R.string.fm_pro_single_line))
       }

        unlockButton.setOnClickListener{

            showBuyProDialog(BuyProDialogType.USER_PROFILE)
        }

        // Shows the username from the intent at once; the fUserLiveData observer overwrites it
        // when the stored user arrives.
        usernameView.text = userData.username

        backButton.setOnClickListener {
            onBackPressed()
        }

        // Observers are registered after this call, but LiveData hands its latest value to an
        // observer when the activity starts, so no emission is lost.
        viewModel.loadProfile(userData.pk, this)

        viewModel.latestUpdateTime.observe(this, object : Observer<Long> {
            override fun onChanged(l: Long?) {}
        })

        // false means the profile is still loading, so all three areas are hidden and progress
        // shows. true picks the error layout or the content from whatever errorLive holds at that
        // moment, then hides progress.
        viewModel.profileAccessLive.observe(this, object : Observer<Boolean> {
            override fun onChanged(b: Boolean?) {

                if (b == false) {
                    noDataLayout.visibility = View.GONE
                    appbarLayout.visibility = View.GONE
                    nestedScrollView.visibility = View.GONE

                    showProgressDefault()
                } else {
                    if (viewModel.errorLive.value != null) {
                        noDataLayout.visibility = View.VISIBLE
                        appbarLayout.visibility = View.GONE
                        nestedScrollView.visibility = View.GONE
                    } else {
                        noDataLayout.visibility = View.GONE
                        appbarLayout.visibility = View.VISIBLE
                        nestedScrollView.visibility = View.VISIBLE

                        // The rating prompt is offered only after a profile loads without an
                        // error.
                        App.instance.socRateManager.show(this@UserProfileActivity)
                    }

                    hideProgressDefault()

                }
            }
        })

        // Any emission, even null, swaps to the no-data layout. The message depends on the type:
        // NotFoundError gives deleted_user, BlockedError gives blocked_by, and anything else gives
        // user_not_found.
        viewModel.errorLive.observe(this, object : Observer<Throwable> {
            override fun onChanged(e: Throwable?) {
                noDataLayout.visibility = View.VISIBLE
                appbarLayout.visibility = View.GONE
                nestedScrollView.visibility = View.GONE

                if (e is NotFoundError) {
                    noDataView.text = getString(R.string.deleted_user, GeneralUtil.getFalconWord())
                } else if (e is BlockedError) {
                    noDataView.text = getString(R.string.blocked_by, GeneralUtil.getFalconWord())
                } else {
                    noDataView.text = getString(R.string.user_not_found)
                }
            }
        })

        viewModel.fUserLiveData.observe(this, object : Observer<AppUsers> {
            override fun onChanged(fUser: AppUsers?) {
                if (fUser != null) {

                    // compareTo is used instead of equals because BigDecimal equals also compares
                    // scale: 0.00 equals 0 is false, but compareTo returns 0.
                    if(fUser.popularityInfo.likes_per.compareTo(BigDecimal.ZERO) != 0){
                        // Tiers go by the truncated integer part. Examples: 1500.4 becomes 1500,
                        // which is over 1000, so formatCount(1500) is used. 0.456 becomes 0,
                        // giving "#0.##" and "0.46". 5.78 gives "#0.#" and "5.8". 57.8 gives "#0"
                        // and "58". A value of exactly 1000 falls to "#0" and prints "1000".
                        if(fUser.popularityInfo.likes_per.toInt() > 1000)
                        {
                            avgLikeView.text = MediaUtils.formatCount(fUser.popularityInfo.likes_per.toLong())
                        }
                        else if(fUser.popularityInfo.likes_per.toInt() < 1){

                            val df = DecimalFormat("#0.##")

                            avgLikeView.text = df.format(fUser.popularityInfo.likes_per)
                        }
                        else if(fUser.popularityInfo.likes_per.toInt() < 10){

                            val df = DecimalFormat("#0.#")

                            avgLikeView.text = df.format(fUser.popularityInfo.likes_per)
                        }
                        else{

                            val df = DecimalFormat("#0")

                            avgLikeView.text = df.format(fUser.popularityInfo.likes_per)
                        }

                    }
                    else {
                        avgLikeView.text = "-"
                    }

                    // Same decimal tiers as the average likes, but there is no compact tier, and
                    // the result is inserted into popular_s. Examples: 0.034 gives "0.03", 3.47
                    // gives "3.5", and 12.6 gives "13". Exactly 0.0 shows "-".
                    if(fUser.engagementRate != 0.0) {

                        if(fUser.engagementRate < 1.0) {

                            val df = DecimalFormat("#0.##")

                            engRateView.text = getString(R.string.popular_s, df.format(fUser.engagementRate))
                        }
                        else if(fUser.engagementRate < 10.0) {

                            val df = DecimalFormat("#0.#")

                            engRateView.text = getString(R.string.popular_s, df.format(fUser.engagementRate))
                        }
                        else{

                            val df = DecimalFormat("#0")

                            engRateView.text = getString(R.string.popular_s, df.format(fUser.engagementRate))
                        }
                    }
                    else{
                        engRateView.text = "-"
                    }

                    // R.drawable.user is passed as the default image for the profile picture.
                    loadImage(this@UserProfileActivity, fUser.bestProfilePicUrl, profilePicView, R.drawable.user)
                    fullNameView.text = fUser.fullName
                    usernameView.text = fUser.username

                    // A null media count shows an empty text, while null follower or following
                    // counts go through formatCount as 0.
                    postCountView.text = fUser.mediaCount?.toString() ?: ""

                    followerCountView.text = MediaUtils.formatCount(fUser.followerCount ?: 0L)

                    followingCountView.text = MediaUtils.formatCount(fUser.followingCount ?: 0L)
                }
            }
        })

        // Needs fUserLiveData to hold a user when tapped; the picture URL is sent as JSON in the
        // "data" extra to MediaViewActivity. The profile picture tap also falls back to this
        // click.
        enlargeButton.setOnClickListener {
            startActivity(
                Intent(this@UserProfileActivity, MediaViewActivity::class.java).putExtra(
                    "data",
                    MediaUtils.gson.toJson(
                        MediaViewActivityData(
                            mediaUrl = viewModel.fUserLiveData.value!!.bestProfilePicUrl,
                            isMediaVideo = false
                        )
                    )
                )
            )
        }

        viewModel.notAuthorizedLive.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean?) {

            }
        })

        // On the user's own profile the output is not read. Otherwise a pending outgoing request
        // counts as following and a pending incoming request counts as followed-by. Example:
        // following=false, outgoing_request=true and followed_by=true give and_follow_each plus
        // the unfollow button.
        viewModel.friendshipLive.observe(this, object : Observer<FalconFriendshipStatusOutput> {
            override fun onChanged(output: FalconFriendshipStatusOutput?) {
                var following = false
                var followedBy = false

                if (viewModel.isOwnProfile) {
                    followButton.visibility = View.GONE
                    unfollowButton.visibility = View.GONE

                    friendshipView.text = getString(R.string.and_it_is_you)
                } else {
                    following = if (output!!.following != null && output!!.following!!) {
                        true
                    } else {
                        output!!.outgoing_request != null && output!!.outgoing_request!!
                    }

                    followedBy = if (output!!.followed_by != null && output!!.followed_by!!) {
                        true
                    } else {
                        output!!.incoming_request != null && output!!.incoming_request!!
                    }

                    // Each of the four following/followedBy combinations maps to one friendship
                    // text.
                    if (following && followedBy) {
                        friendshipView.text = getString(R.string.and_follow_each)
                    } else if (!following && !followedBy) {
                        friendshipView.text = getString(R.string.and_not_follow_each)
                    } else if (!following && followedBy) {
                        friendshipView.text = getString(R.string.not_followed_by)
                    } else if (following && !followedBy) {
                        friendshipView.text = getString(R.string.not_follows_back)
                    }

                    if (following) {
                        unfollowButton.visibility = View.VISIBLE
                        followButton.visibility = View.GONE
                    } else {
                        followButton.visibility = View.VISIBLE
                        unfollowButton.visibility = View.GONE

                        // When only the other user follows, the follow button reads follow_back
                        // instead of follow.
                        if (followedBy) {
                            followButton.text = getString(R.string.follow_back)
                        } else {
                            followButton.text = getString(R.string.follow)
                        }
                    }
                }
            }
        })

        // Sets the own-profile state at once, so the follow buttons stay hidden even before
        // friendshipLive emits.
        if (viewModel.isOwnProfile) {
            followButton.visibility = View.GONE
            unfollowButton.visibility = View.GONE
            friendshipView.text = getString(R.string.and_it_is_you)
        }

        // Follow and unfollow act on the pk and username from the intent, not on the loaded
        // AppUsers.
        followButton.setOnClickListener {
            viewModel.doAction(
                this, FalconAction.FOLLOW,
                userData.pk, userData.username
            )
        }

        unfollowButton.setOnClickListener {
            viewModel.doAction(
                this, FalconAction.UNFOLLOW,
                userData.pk, userData.username
            )
        }

        // A true value is a refresh request, which the refresh menu item sends. Private accounts
        // only get a message. Refresh runs only with an owned subscription, otherwise the buy
        // dialog opens. notAuthorizedLive must already hold a value here.
        viewModel.loadingLive.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean?) {
                if (it == true) {
                    if (viewModel.notAuthorizedLive.value!!) {
                        showBasicMessageDialog(R.string.private_acc)
                    } else {
                        if (SubscriptionUtil.hasOwnedSku()) {
                            viewModel.startRefresh(this@UserProfileActivity)
                        } else {
                            showBuyProDialog(BuyProDialogType.USER_PROFILE)
                        }
                    }
                }
            }
        })

        // A new popup is inflated on each tap. The open item's title is formatted with
        // GeneralUtil.getFalconWord before the popup shows.
        settingsButton.setOnClickListener {
            val popup = PopupMenu(this@UserProfileActivity, it)
            popup.setOnMenuItemClickListener(this@UserProfileActivity)

            val inflater: MenuInflater = popup.menuInflater
            inflater.inflate(R.menu.menu_profile, popup.menu)

            val osItem = popup.menu.findItem(R.id.menu_open_falcon)
            val titleStr = getString(R.string.open_on_falcon, GeneralUtil.getFalconWord())
            osItem.title = String.format(titleStr)

            popup.show()
        }

        // Looks up only this profile's pk. If the map has no entry for it, nothing changes and any
        // earlier refresh observer stays attached.
        viewModel.refreshInfoMap.observe(this, object :
            Observer<Map<Long, MutableLiveData<ListRefreshInfo>>> {
            override fun onChanged(map: Map<Long, MutableLiveData<ListRefreshInfo>>?) {

                map!![userData.pk]?.let { liveData ->

                    liveDataSources.forEach { the_live_data ->
                        the_live_data.removeObservers(this@UserProfileActivity)
                    }

                    liveDataSources.clear()

                    liveData.observe(this@UserProfileActivity, object : Observer<ListRefreshInfo> {
                        override fun onChanged(refInfo: ListRefreshInfo?) {
                            // USER_INFO starts the snackbar, and LISTS and DB_PROCESS update its
                            // progress. The three FAIL steps and ENDED_SUCCESS all call
                            // onRefreshFailed; any other step is ignored.
                            when (refInfo!!.step) {
                                RefreshSteps.USER_INFO -> {
                                    snackbarProgress.onRefreshStarted(refInfo)
                                }
                                RefreshSteps.LISTS -> {
                                    snackbarProgress.onRefreshProgress(refInfo)
                                }
                                RefreshSteps.DB_PROCESS -> {
                                    snackbarProgress.onRefreshProgress(refInfo)
                                }
                                RefreshSteps.FAIL_USER_INFO -> {
                                    snackbarProgress.onRefreshFailed(refInfo)
                                }
                                RefreshSteps.FAIL_LIST -> {
                                    snackbarProgress.onRefreshFailed(refInfo)
                                }
                                RefreshSteps.FAIL_PROCESS -> {
                                    snackbarProgress.onRefreshFailed(refInfo)
                                }
                                RefreshSteps.ENDED_SUCCESS -> {
                                    snackbarProgress.onRefreshFailed(refInfo)
                                }
                                else -> {

                                }
                            }
                        }
                    })

                    // Recorded after observing, so the next map emission can detach it.
                    liveDataSources.add(liveData)
                }

            }
        })

        // The story border shows only while the tray list is non-empty.
        viewModel.storyTrayLive.observe(this,object : Observer<List<AUStoryTrayWithStoryDataAndUser>> {
            override fun onChanged(storyDataList: List<AUStoryTrayWithStoryDataAndUser>?)
            {
                if(storyDataList!!.isEmpty())
                {
                    storyBorderView.visibility = View.GONE
                }
                else{
                    storyBorderView.visibility = View.VISIBLE
                }
            }
        })

        // Opens the story viewer only when the tray is loaded and non-empty. The viewer gets the
        // tray, the signed-in user's pk and this profile's pk, serialized under "storyData". In
        // every other case the tap falls back to the enlarge button's click.
        profilePicView.setOnClickListener{

            if(viewModel.storyTrayLive.value != null){
                val storyData = viewModel.storyTrayLive.value!!

                if(storyData.isNotEmpty()){

                    val storyViewData = listOf(StoryViewFragmentData(storyData))
                    val storyViewActivityData = StoryViewActivityData(storyViewData, App.instance.dataRepository.currentUserPk1, userData.pk)
                    val intent = Intent(this@UserProfileActivity, StoryViewActivity::class.java)
                    intent.putExtra("storyData", GeneralUtil.serialize(storyViewActivityData))
                    startActivityForResult(intent, 1230)
                }
                else{
                    enlargeButton.performClick()
                }
            }
            else {
                enlargeButton.performClick()
            }
        }

        // A true purchase flag hides the banner. A false or null flag shows it only when the
        // current page's tab has showUnlockPro, and leaves it as it is otherwise.
        App.instance.dataRepository.purchaseFlagLive.observe(this, object: Observer<Boolean>{

            override fun onChanged(hasPro: Boolean?) {

                if(hasPro==true){

                    fmProLayout.visibility = View.GONE
                }
                else{
                    if(buildTabs()[viewPager.currentItem].showUnlockPro)
                    {
                        fmProLayout.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Returns true for the four handled menu ids, so the popup treats the tap as consumed; unknown
     * ids return false.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            R.id.menu_open_falcon -> {
                ProfileNavigator.openProfile(userData.username, this)
                true
            }
            R.id.menu_refresh -> {
                // Posting to loadingLive, rather than calling startRefresh here, sends the request
                // through its observer, which checks for a private account and an owned
                // subscription. postValue delivers the value later on the main thread.
                viewModel.loadingLive.postValue(true)
                true
            }
            // Passes the intent user's pk and username with FalconAction.BLOCK to the view model.
            R.id.menu_block -> {
                viewModel.doAction(
                    this, FalconAction.BLOCK,
                    userData.pk, userData.username
                )
                true
            }
            // Differs from menu_block only by passing blockUnblock = true.
            R.id.menu_remove_follower -> {
                viewModel.doAction(
                    this, FalconAction.BLOCK,
                    userData.pk, userData.username, blockUnblock = true
                )
                true
            }
            else -> false
        }
    }
}
