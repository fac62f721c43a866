/*
 * Custom toolbar that inflates its own layout and, once bound to a user, shows that user's name
 * and picture, an optional account switcher and a settings popup menu. bindUser must run before
 * any profile or menu work, because it sets the lateinit user that updateProfile and the popup
 * read. A warning icon follows the repository's logged-out id list through an observer tied to the
 * hosting activity.
 */
package fma.app.customview

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.falconwebview.FalconLoginWebViewActivity
import fma.app.activities.settings.SettingsActivity
import fma.app.fragments.dialogs.AccountsDialogFragment
import fma.app.util.AppConfig
import fma.app.util.ExternalLinkOpener
import fma.app.util.ViewModelCache
import fma.app.util.extensions.loadImage
import app.falcon.app.viewmodels.UserLoginViewModel
import de.hdodenhof.circleimageview.CircleImageView
import fma.appdata.room.tables.appuser.AppUsers

class AppToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : Toolbar(context, attrs, defStyleAttr), PopupMenu.OnMenuItemClickListener {

    /**
     * Supplies both the hosting BaseActivity and ViewModels; every use of baseActivity goes
     * through it.
     */
    private val viewModelProvider: ViewModelCache = ViewModelCache(context)
    private lateinit var content: View
    private lateinit var rlProfile: RelativeLayout
    private lateinit var title: TextView
    private lateinit var profilePic: CircleImageView
    private lateinit var tooltipButton: TooltipImageButton
    private lateinit var settingsButton: ImageView
    private lateinit var warningIcon : ImageView
    private lateinit var appUser: AppUsers
    private var accountsEnabled = false

    /**
     * Shows the warning icon when at least one logged-out account id exists and hides it on an
     * empty list.
     */
    private val accountIdsObserver = object: Observer<List<Long>> {
        override fun onChanged(accountIds: List<Long>?) {
            if (accountIds!!.isNotEmpty()) {
                warningIcon.visibility = View.VISIBLE
            } else {
                warningIcon.visibility = View.GONE
            }
        }
    }

    /**
     * Looking the views up here sets every lateinit view field before any other method can touch
     * them.
     */
    init {
        inflateViews()
    }

    private fun inflateViews() {
        content = inflate(context, R.layout.toolbar, this)
        rlProfile = content.findViewById(R.id.rl_profile)
        title = content.findViewById(R.id.toolbar_title)
        profilePic = content.findViewById(R.id.toolbar_profile_pic)
        settingsButton = content.findViewById(R.id.settings)
        tooltipButton = content.findViewById(R.id.tooltip_ib)
        warningIcon = content.findViewById(R.id.warning_iv)
    }

    private fun updateProfile() {
        rlProfile.visibility = View.VISIBLE
        title.visibility = View.VISIBLE
        title.text = appUser.username
        loadImage(baseActivity, appUser.hdProfilePic ?: appUser.profilePicUrl, profilePic, R.drawable.user)

        // On the screen reported as "P" the profile still shows, but no click handlers are
        // attached here, and onMenuItemClick also refuses items there.
        if (AppConfig.getScreen() != "P") {
            if (accountsEnabled) {
                rlProfile.setOnClickListener {
                    AccountsDialogFragment().show(baseActivity)
                }
            }
            // Each tap builds a fresh popup and reads appUser at tap time, so the relog title
            // names whichever user is bound then.
            settingsButton.setOnClickListener { view: View ->
                val popup = PopupMenu(context, view)
                popup.setOnMenuItemClickListener(this)
                popup.menuInflater.inflate(R.menu.menu_settings, popup.menu)
                val relog = popup.menu.findItem(R.id.menu_relog)
                relog.title = String.format(content.resources.getString(R.string.relog_for), appUser.username)
                popup.show()
            }
        }
    }

    /**
     * Stores the user and flag, refreshes the views, then re-registers the observer. Removing it
     * first keeps repeated binds from adding it twice, and observing with baseActivity ties it to
     * that activity's lifecycle.
     */
    fun bindUser(appUser: AppUsers, accountsEnabled: Boolean) {
        this@AppToolbar.appUser = appUser
        this@AppToolbar.accountsEnabled = accountsEnabled
        updateProfile()
        App.instance.dataRepository.loggedOutPksLive.apply {
            removeObserver(accountIdsObserver)
            observe(baseActivity, accountIdsObserver)
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Every item on the "P" screen, and any id not matched below, returns false and so is
        // reported as not handled.
        if (AppConfig.getScreen() == "P") return false
        when (item!!.itemId) {
            R.id.menu_contact -> {
                val sendIntent = ExternalLinkOpener.contactEmailIntent()
                baseActivity.startActivity(Intent.createChooser(sendIntent, baseActivity.getString(R.string.send_email)))
                return true
            }
            R.id.menu_relog -> {
                // Relogin goes through a UserLoginViewModel from the cache, given the activity and
                // RELOG_REQUEST.
                createViewModel(UserLoginViewModel::class.java).apply {
                    showReloginDialog(this@AppToolbar.baseActivity, FalconLoginWebViewActivity.RELOG_REQUEST)
                }
                return true
            }
            R.id.menu_settings -> {
                val i = Intent(baseActivity, SettingsActivity::class.java)
                baseActivity.startActivity(i)
                return true
            }
        }
        return false
    }

    /**
     * A blank id leaves the button as it is, "none" hides it, and any other id shows it and loads
     * that id's info.
     */
    fun setTooltipId(id: String) {
        if (id.isBlank()) return
        if (id == "none") tooltipButton.visibility = View.GONE else {
            tooltipButton.visibility = View.VISIBLE
            tooltipButton.loadInfo(id)
        }
    }

    fun <T: ViewModel> createViewModel(modelClass: Class<T>): T = viewModelProvider.getViewModel(modelClass)


    /**
     * Resolved afresh from the view model cache on every access rather than stored.
     */
    val baseActivity: BaseActivity
        get() = viewModelProvider.requireActivity()
}
