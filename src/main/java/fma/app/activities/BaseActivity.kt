/*
 * Shared base for the app's activities: it logs each lifecycle step to Crashlytics, and in
 * onPostCreate binds the coordinator layout, sets up the toolbar chosen by getToolbarMode and
 * wires the back button. Subclasses override getToolbarMode and requiresPro, and a pro-only screen
 * with no owned SKU on resume opens BuyProActivity and finishes. Progress display goes through an
 * activity-scoped UserLoginViewModel anchored on the coordinator layout, so every layout needs a
 * coordinatorView view or onPostCreate throws.
 */
package fma.app.activities

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelLazy

import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.falcon.App
import fma.app.R
import fma.app.billing.SubscriptionUtil
import fma.app.enums.BuyProDialogType
import fma.app.enums.ToolbarMode
import fma.app.fragments.dialogs.buypro.BuyProDialogFragment
import fma.app.util.CoordinatorUtil
import fma.app.util.MediaUtils
import app.falcon.app.viewmodels.UserLoginViewModel

open class BaseActivity: AppCompatActivity() {
    /**
     * Builds the view model lazily from this activity's store and default factory, so it lives as
     * long as the activity's ViewModelStore.
     */
    private val viewModelDelegate = ViewModelLazy(
            UserLoginViewModel::class,
            { viewModelStore }, { defaultViewModelProviderFactory }
    )
    /**
     * Filled by the first successful lookup in getCoordinatorLayout and stays null until then.
     */
    private var coordinatorLayout: CoordinatorLayout? = null
    private fun setupBackButton() {
        // Layouts without a back_button view simply get no handler.
        findViewById<View>(R.id.back_button)?.setOnClickListener { onBackPressed() }
    }
    /**
     * With the default false this hides progress, and true asks the view model to show its loading
     * state on the coordinator layout.
     */
    fun dismissProgressInActivity(visible: Boolean = false) {
        userLoginViewModel.setLoading(getCoordinatorLayout(), visible)
    }
    /**
     * The delegate field is declared above because property initializers run in order, and it must
     * already exist when this delegation is set up.
     */
    val userLoginViewModel: UserLoginViewModel by viewModelDelegate
    private fun setupToolbar() {
        // NONE skips all toolbar work, and any other mode needs a Toolbar with mode.toolbarId in
        // the layout, since assigning a missing view to the non-null Toolbar fails.
        val mode = getToolbarMode()
        if(mode != ToolbarMode.NONE) {
            val toolbar: Toolbar = findViewById(mode.toolbarId)
            setSupportActionBar(toolbar)
            // The action bar title stays hidden, and TITLE mode shows the title in its own
            // tv_title view instead.
            supportActionBar?.setDisplayShowTitleEnabled(false)
            if(mode == ToolbarMode.CURRENT_USER) {
                // The observer is bound to this activity's lifecycle, so updates stop once it is
                // destroyed.
                userLoginViewModel.currentUserLive.observe(
                        this,
                        ToolbarUserObserver<Any>(toolbar)
                )
            } else if(mode == ToolbarMode.WEB_VIEW) {
                if(supportActionBar != null) {
                    // BlendModeColorFilter exists only from API 29 (Q), so older devices get the
                    // deprecated PorterDuff call with the same SRC_ATOP tint.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        toolbar.navigationIcon?.colorFilter = BlendModeColorFilter(ContextCompat.getColor(this, R.color.grayish), BlendMode.SRC_ATOP)
                    } else {
                        @Suppress("DEPRECATION")
                        toolbar.navigationIcon?.setColorFilter(ContextCompat.getColor(this, R.color.grayish), PorterDuff.Mode.SRC_ATOP)
                    }
                }
            } else if(mode == ToolbarMode.TITLE) {
                if(supportActionBar != null) {
                    // This uses the title at setup time, and later changes are mirrored by
                    // setTitle below.
                    toolbar.findViewById<TextView>(R.id.tv_title).text = title
                }
            } else if(mode == ToolbarMode.SEARCH_FALCON_LIST) {
            }
        }
    }
    /**
     * Returns true only when the permission is already granted; otherwise it starts the system
     * request and returns false, and the outcome arrives later under requestCode.
     */
    fun requestPermission(permission: String, requestCode: Int): Boolean {
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, permission)) {
            return true
        }
        ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
        return false
    }

    fun getCoordinatorLayout(): ViewGroup {
        if(coordinatorLayout == null) {
            coordinatorLayout = findViewById(R.id.coordinatorView)
        }
        // Throws when the layout has no coordinatorView, and because only a found view is cached,
        // the lookup is retried on each call.
        return coordinatorLayout ?: throw IllegalStateException("Need coordinator as top layout")
    }
    open fun getToolbarMode(): ToolbarMode = ToolbarMode.NONE
    protected open fun requiresPro() = false

    /**
     * The cast is unchecked, so the caller picks T and a mismatch with the real toolbar class
     * shows up as ClassCastException where the result is used.
     */
    protected fun <T: Toolbar> findToolbar(): T = findViewById<View>(getToolbarMode().toolbarId) as T

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 1230 show the rate prompt, whatever the resultCode; every
        // result still reaches super first.
        if(requestCode == 1230) {
            App.instance.socRateManager.show(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseCrashlytics.getInstance().log("${this::class.java.canonicalName} created")
    }

    override fun onDestroy() {
        super.onDestroy()
        FirebaseCrashlytics.getInstance().log("${this::class.java.canonicalName} destroyed")
    }

    override fun onPause() {
        super.onPause()
        FirebaseCrashlytics.getInstance().log("${this::class.java.canonicalName} paused")
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        // This runs after the subclass's onCreate has set content, so the coordinator, toolbar and
        // back button views can be found, and super is called last.
        CoordinatorUtil.bindCoordinator(getCoordinatorLayout(), this)
        setupToolbar()
        setupBackButton()
        super.onPostCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        FirebaseCrashlytics.getInstance().log("${this::class.java.canonicalName} resumed")
        // The check runs on every resume, so a pro screen whose SKU is no longer owned also
        // redirects, and finish keeps back from returning to it.
        if(requiresPro() && !SubscriptionUtil.hasOwnedSku()) {
            val intent = Intent(this, BuyProActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        FirebaseCrashlytics.getInstance().log("${this::class.java.canonicalName} started")
    }

    override fun onStop() {
        super.onStop()
        FirebaseCrashlytics.getInstance().log("${this::class.java.canonicalName} stopped")
    }

    override fun setTitle(title: CharSequence?) {
        // In TITLE mode the custom tv_title view is kept in step with the title, and other modes
        // only get the framework title.
        if(getToolbarMode() == ToolbarMode.TITLE) {
            findViewById<Toolbar>(getToolbarMode().toolbarId).findViewById<TextView>(R.id.tv_title).text = title
        }
        super.setTitle(title)
    }

    fun hideProgressDefault() = dismissProgressInActivity()
    fun showBasicMessageDialog(text: Int, title: String? = null) = showBasicMessageDialog(text = getString(text), title = title)
    fun showBasicMessageDialog(text: String, title: String? = null) = MediaUtils.showMessageDialog(text, this, title)
    /**
     * The listener is attached after show, and the fragment is returned so callers can keep a
     * handle to it.
     */
    fun showBuyProDialog(type: BuyProDialogType? = null, listener: DialogInterface.OnDismissListener? = null): BuyProDialogFragment {
        val result = BuyProDialogFragment(type)
        result.show(this)
        if(listener != null) {
            result.setOnDismissListener(listener)
        }
        return result
    }
    fun hideSystemUi() {
        // Sets fullscreen as the only system UI visibility flag, replacing any flags already set
        // instead of adding to them.
        @Suppress("DEPRECATION")
        val uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
        window.decorView.systemUiVisibility = uiOptions
    }
    fun showProgressDefault() {
        userLoginViewModel.showProgress(getCoordinatorLayout())
    }
    fun toast(@StringRes text: Int) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }
}
