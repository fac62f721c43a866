/*
 * Runs the home screen: a five-page pager linked to a custom tab bar, a slide-out info banner, and
 * relogin prompts for the signed-in account. onCreate binds views, builds the tabs, sizes the
 * pager from them and starts observers that return to the splash screen when no users remain and
 * keep the toolbar tooltip in step. onPostCreate attaches the logged-out-account check whenever
 * the current user changes, and may open the most-likers list from a deep link. Results from the
 * login web view come back through onActivityResult and are passed on to the account-list, info
 * and user-login view models.
 */
package fma.app.activities.homepage

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.falconwebview.FalconLoginWebViewActivity
import fma.app.activities.publicpage.SplashActivity
import fma.app.activities.userlistnw.UserListNwActivity
import fma.app.customview.AppToolbar
import fma.app.enums.FalconListItem
import fma.app.enums.PageDeepLinks
import fma.app.enums.ToolbarMode
import fma.app.models.UserListFilterModel
import fma.app.util.ViewPagerTabListener
import fma.app.util.extensions.setFixedScroller
import app.falcon.app.viewmodels.AccountListViewModel
import app.falcon.app.viewmodels.HomePageInfoViewModel
import app.falcon.app.viewmodels.SelectedIdViewModel
import fma.appdata.room.tables.appuser.AppUsers

class HomePageActivity : BaseActivity() {

    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: HomePageTabBarLayout
    private lateinit var adapter: HomePageAdapter
    private lateinit var tabSelectedListener: ViewPagerTabListener

    // infohome
    private lateinit var lyInfoHome: RelativeLayout
    private lateinit var tvInfoHome: AppCompatTextView
    private lateinit var ivInfoHomeClose: AppCompatImageView
    private val infoViewModel: HomePageInfoViewModel by viewModels()

    private val accountListViewModel: AccountListViewModel by viewModels()
    private val toolbarViewModel: SelectedIdViewModel by viewModels()
    /**
     * Holds the relogin dialog now on screen, so it can be dismissed before a new one replaces it
     * or once the current user is no longer logged out.
     */
    private var dialog: AlertDialog? = null

    override fun getToolbarMode(): ToolbarMode {
        return ToolbarMode.CURRENT_USER
    }

    /**
     * Gets the ids of logged-out accounts and compares them with the current user's pk, where 0
     * means there is no user. For example, with the list [5, 9] and current pk 9, the old dialog
     * is dismissed and a new relogin dialog is made. With current pk 3, any open dialog is
     * dismissed.
     */
    private val pkListObserver = Observer<List<Long>> {
        val currentUser = App.instance.dataRepository.currentUserLive.value
        val currentUserId: Long = currentUser?.pk ?: 0

        if (it.contains(currentUserId) && currentUserId != 0L) {
            dialog?.dismiss()

            dialog = userLoginViewModel.createReloginDialog(
                this,
                FalconLoginWebViewActivity.REQUEST_CODE_RELOGIN,
                currentUserId
            )
        } else {
            if (dialog != null)
                dialog?.dismiss()
        }
    }

    /**
     * Branches are tested in order and only the first match runs. A failed or cancelled relogin
     * shows the relogin dialog again, so the user is asked until the relogin succeeds.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == FalconLoginWebViewActivity.REQUEST_CODE_ADD_ACCOUNT && resultCode == RESULT_OK -> {
                accountListViewModel.emitAdd()
            }
            requestCode == FalconLoginWebViewActivity.REQUEST_CODE_1 && resultCode == RESULT_OK -> {
                infoViewModel.openHomePage(this)
            }
            requestCode == FalconLoginWebViewActivity.REQUEST_CODE_SWITCH_RELOGIN && resultCode == RESULT_OK -> {
                // A null result intent, or a missing or 0 "pk" extra, selects nothing.
                if (data?.getLongExtra("pk", 0) != 0.toLong()) {
                    data?.getLongExtra("pk", 0)?.let {
                        userLoginViewModel.selectUser(it)
                        accountListViewModel.emitChange()
                    }
                }
            }
            requestCode == FalconLoginWebViewActivity.REQUEST_CODE_RELOGIN && resultCode == RESULT_OK -> {
                infoViewModel.openHomePage(this)
            }
            requestCode == FalconLoginWebViewActivity.REQUEST_CODE_RELOGIN && resultCode != RESULT_OK -> {
                userLoginViewModel.showReloginDialog(this, FalconLoginWebViewActivity.REQUEST_CODE_RELOGIN)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_page)
        lyInfoHome = findViewById(R.id.ly_info_home)
        tvInfoHome = findViewById(R.id.tv_info_home)
        ivInfoHomeClose = findViewById(R.id.iv_info_home_close)
        viewPager = findViewById(R.id.pager)
        tabLayout = findViewById(R.id.tabLayout)
        // Must run before setupViewPager, because the adapter takes its page count from
        // tabLayout.tabCount. With no tabs yet, the pager would have zero pages.
        tabLayout.addTabs()
        tabSelectedListener = ViewPagerTabListener(viewPager, true, R.color.gray_home)
        // Starts the toolbar on "home"; the selectedId observer below passes this value to the
        // toolbar's tooltip.
        toolbarViewModel.selectedId.value = "home"

        setupViewPager()
        setupListeners()

        // A null or empty user list clears the task and restarts at SplashActivity.
        userLoginViewModel.usersLive.observe(this, Observer {
            if (it.isNullOrEmpty()) {
                val intent = Intent(
                    App.instance,
                    SplashActivity::class.java
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        })

        toolbarViewModel.selectedId.observe(this, Observer {
            (findViewById<Toolbar>(getToolbarMode().toolbarId) as? AppToolbar)?.setTooltipId(it)
        })
    }

    public override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // On each current-user change, the logged-out observer is removed and then added again.
        // Removing it first makes the re-add a fresh registration, so LiveData sends the latest id
        // list again and it is checked against the new user.
        App.instance.dataRepository.currentUserLive.observe(this, Observer {
            val accountListLive = App.instance.dataRepository.loggedOutPksLive
            accountListLive.removeObserver(pkListObserver)
            App.instance.dataRepository.loggedOutPksLive.observe(this, pkListObserver)
        })
        openMostLikersIfRequested()
    }

    /**
     * Slides the panel right by its own width over 300 ms and sets it to GONE only when the
     * animation ends. If the panel is not visible, it is set to GONE at once without animating.
     */
    private fun hideInfoPanel() {
        if(lyInfoHome.visibility == View.VISIBLE) {
            val animate = TranslateAnimation(0f, lyInfoHome.width.toFloat(), 0f, 0f)
            animate.duration = 300
            animate.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    lyInfoHome.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationStart(animation: Animation) {}

            })
            lyInfoHome.startAnimation(animate)
        } else {
            lyInfoHome.visibility = View.GONE
        }
    }

    private fun setupListeners() {
        // The view model's overlay flag alone decides whether the banner shows. The close button
        // only tells the view model to dismiss, and the hide then comes back through this
        // observer.
        infoViewModel.overlayVisible.observe(this, Observer { visible ->
            if(visible) {
                showInfoPanel()
            } else {
                hideInfoPanel()
            }
        })

        lyInfoHome.setOnClickListener {
            infoViewModel.openUrl(this)
        }
        ivInfoHomeClose.setOnClickListener { infoViewModel.dismiss() }
    }

    /**
     * Acts only when the launch intent carries the most-likers-with-pro deep link. It waits 80 ms
     * and skips the launch if the activity is finishing by then. The new screen gets a most-likers
     * filter for the current user's pk and an openPro flag.
     */
    private fun openMostLikersIfRequested() {
        if (intent.getStringExtra(PageDeepLinks.intentExtraName) == PageDeepLinks.MOST_LIKER_WITH_PRO_OPEN.value) {
            Handler().postDelayed({
                if (!isFinishing) {
                    val intent1 = Intent(this, UserListNwActivity::class.java)
                    intent1.putExtra(
                        "type",
                        UserListFilterModel.getFromFalconListItem(
                            FalconListItem.MOST_LIKERS,
                            App.instance.dataRepository.currentUserLive.value!!.pk
                        )
                    )
                    intent1.putExtra("openPro", true)
                    startActivity(intent1)
                }
            }, 80)
        }
    }

    /**
     * The page-change listener moves the tab highlight when the user swipes, and
     * tabSelectedListener moves the pager when a tab is tapped. Removing the listener before
     * adding it keeps a single registration. With five pages, a limit of 4 keeps every page alive.
     * Item 2 is the Dashboard page, which sits under the home tab.
     */
    private fun setupViewPager() {
        val tabCount = tabLayout.tabCount
        adapter = HomePageAdapter(supportFragmentManager, tabCount)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        tabLayout.addOnTabSelectedListener(tabSelectedListener)

        viewPager.setFixedScroller()
        viewPager.offscreenPageLimit = 4
        viewPager.currentItem = 2
    }

    /**
     * Fills the text from infoViewModel.message each time the panel shows. bringToFront draws it
     * above the pager.
     */
    private fun showInfoPanel() {
        lyInfoHome.visibility = View.VISIBLE
        tvInfoHome.text = infoViewModel.message
        lyInfoHome.bringToFront()
    }
}
