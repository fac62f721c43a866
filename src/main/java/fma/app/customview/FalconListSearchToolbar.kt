/*
 * A search-and-menu toolbar that turns user actions into LiveData posts on a shared
 * ScreenStateViewModel. Submitted queries go to title, and menu picks set the error, refreshing or
 * empty flags. The view model's subtitle is mirrored into the title text. Opening search requires
 * an owned subscription; otherwise a buy-pro dialog is shown. Both view models are fetched from
 * host during construction, and initViews depends on them already being assigned.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.SubscriptionUtil
import fma.app.util.AppConfig
import fma.app.util.ViewModelCache
import app.falcon.app.viewmodels.ScreenStateViewModel
import app.falcon.app.viewmodels.UserListsNwViewModel

class FalconListSearchToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : Toolbar(context, attrs, defStyle), PopupMenu.OnMenuItemClickListener {
    private lateinit var content: View

    private lateinit var titleView: TextView

    private lateinit var searchView: SearchView

    private lateinit var settingsButton: ImageView

    private val host: ViewModelCache = ViewModelCache(context)

    /**
     * Read each time the popup opens, so setIsAppUser takes effect on the next popup. While it is
     * false, the refresh_viewers item is hidden.
     */
    private var isAppUser: Boolean = true

    /**
     * These initializers must stay above the init block. Kotlin runs property initializers and
     * init blocks in declaration order, and initViews dereferences listViewModel, so moving them
     * below init would leave it unset at that point.
     */
    private val listViewModel =
        getViewModel<ScreenStateViewModel>(ScreenStateViewModel::class.java)

    /**
     * Used only to choose the buy-pro dialog type when a user without an owned SKU opens search.
     */
    private val subscriptionViewModel =
        getViewModel(UserListsNwViewModel::class.java)

    init {
        initViews()
    }

    private fun initViews() {
        content = inflate(context, R.layout.toolbar_search, this)
        searchView = content.findViewById<SearchView>(R.id.search_view)
        titleView = content.findViewById<TextView>(R.id.tv_title)
        settingsButton = content.findViewById<ImageView>(R.id.settings)
        settingsButton.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // v is the settings button and serves as the popup's anchor.
                val popup = PopupMenu(context, v!!)
                popup.setOnMenuItemClickListener(this@FalconListSearchToolbar)
                val inflater = popup.menuInflater
                inflater.inflate(R.menu.menu_search_list, popup.menu)
                if (!isAppUser) {
                    val item = popup.menu.findItem(R.id.refresh_viewers)
                    item.setVisible(false)
                }
                popup.show()
            }
        })
        // Returning false keeps SearchView's default close behaviour, which clears and collapses
        // the field. Posting an empty title resets the query for observers.
        searchView.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                titleView.setVisibility(View.VISIBLE)
                listViewModel.title.postValue("")
                return false
            }
        })
        // Only a submitted query is published, with null turned into an empty string. Text changes
        // while typing are consumed without effect.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                listViewModel.title.postValue(query ?: "")
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                return true
            }
        })
        searchView.setOnSearchClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Without an owned SKU the field collapses again right after opening, so no
                    // query can be typed. With one, the title is hidden to make room for the
                    // field.
                    if (!SubscriptionUtil.hasOwnedSku()) {
                        baseActivity.showBuyProDialog(subscriptionViewModel.getBuyProDialogType())
                        searchView.setIconified(true)
                    } else {
                        titleView.setVisibility(View.GONE)
                    }
                }
            }
        )
        // Observes with the activity as lifecycle owner, so baseActivity must resolve while the
        // view is being constructed. Updates stop once the activity is destroyed.
        listViewModel.subtitle.observe(baseActivity, object : Observer<String> {
            override fun onChanged(it: String) {
                setTitle(it)
            }
        })
    }


    /**
     * When the plan type is "P", every item is reported as unhandled and nothing is posted.
     * Otherwise each refresh item sets a different flag to true: viewers sets error, likers sets
     * refreshing and commenters sets empty. Any other item returns false.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (AppConfig.getPlanType() == "P") {
            return false
        }
        when (item!!.itemId) {
            R.id.refresh_viewers -> {
                listViewModel.error.postValue(true)
                return true
            }
            R.id.refresh_likers -> {
                listViewModel.refreshing.postValue(true)
                return true
            }
            R.id.refresh_commenters -> {
                listViewModel.empty.postValue(true)
                return true
            }
            else -> return false
        }
    }

    fun setIsAppUser(isAppUser: Boolean) {
        this.isAppUser = isAppUser
    }

    fun setTitle(title: String) {
        titleView.setText(title)
    }

    /**
     * Generic lookup through host, which the property initializers above call before init runs.
     */
    fun <VM : ViewModel> getViewModel(cls: Class<VM>): VM {
        return host.getViewModel(cls)
    }

    /**
     * Resolved through host on every access. initViews reads it during construction.
     */
    val baseActivity: BaseActivity
        get() = host.requireActivity()
}
