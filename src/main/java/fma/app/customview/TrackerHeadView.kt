/*
 * A header slot for a tracked user that shows either an add button or a bound user's picture with
 * a settings menu. bindUser stores the user and pk and switches to user mode; showAddButton
 * switches back. Clicks on the add button and the picture go to selectionListener, with null or
 * the bound data respectively. The settings menu opens the profile, requests untracking through
 * TrackingUserViewModel, or queues refresh jobs using the pk and data saved by bindUser.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.lifecycle.ViewModel
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.util.FirebaseConfigParam
import fma.app.util.ProfileNavigator
import fma.app.util.ViewModelCache
import fma.app.util.extensions.loadImage
import app.falcon.app.viewmodels.TrackingUserViewModel
import fma.app.works.launcher.RefreshWorkLauncher
import de.hdodenhof.circleimageview.CircleImageView
import fma.appdata.room.tables.BaseFalconUserData
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

class TrackerHeadView : LinearLayout {

    private lateinit var profilePic : CircleImageView
    private lateinit var lyAdd : LinearLayout
    private lateinit var settings : ImageButton
    private lateinit var content : View

    /**
     * Must stay declared above the init block, because initializers run in order and init calls
     * provideViewModel through this field.
     */
    private val contextHelper = ViewModelCache(context)
    fun <T : ViewModel> provideViewModel(clazz: Class<T>): T {
        return contextHelper.getViewModel(clazz)
    }
    val baseActivity: BaseActivity
        get() = contextHelper.requireActivity()

    private val viewModel : TrackingUserViewModel

    /**
     * Clicks are ignored until a listener is assigned, because each handler checks isInitialized.
     */
    lateinit var selectionListener : (BaseFalconUserData ?)-> Unit

    private lateinit var bottomBar : View

    /**
     * Assigned only by bindUser; the remove action checks it before use.
     */
    private lateinit var data : BaseFalconUserData
    /**
     * Stays 0 until bindUser supplies the pk passed to both refresh jobs.
     */
    private var pk : Long = 0

    init {
        viewModel = provideViewModel(TrackingUserViewModel::class.java)
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun initViews(){
        // When a root is given, inflate attaches the layout to this view and returns the root, so
        // content is this view itself.
        content = inflate(context, R.layout.view_tracker_head, this)
        profilePic = content.findViewById(R.id.profile_pic)
        lyAdd = content.findViewById(R.id.ly_add)
        settings = content.findViewById(R.id.settings)
        bottomBar = content.findViewById(R.id.view_bottom)

        lyAdd.setOnClickListener {
            if (::selectionListener.isInitialized) {
                // Null tells the listener that the add slot was chosen rather than a user.
                selectionListener.invoke(null)
            }
        }
        profilePic.setOnClickListener {
            if (::selectionListener.isInitialized) {
                selectionListener.invoke(data)
            }
        }
        settings.setOnClickListener {
            showPopupMenu()
        }
    }

    private fun showPopupMenu(){
        val popupMenu : PopupMenu = PopupMenu(context, settings)
        popupMenu.inflate(R.menu.menu_tracker)

        popupMenu.setOnMenuItemClickListener { item ->
            when(item.itemId){
                R.id.open_profile -> {
                    // Builds a short profile from just the username, pk and picture URL of the
                    // bound user.
                    val user = FalconUserShortOutput()
                    user.username = data.username
                    user.pk = data.pk
                    user.profile_pic_url = data.profilePicUrl
                    ProfileNavigator.openProfile(user, baseActivity)
                }
                R.id.remove -> {
                    if (::data.isInitialized) {
                        // Only a bound user can be untracked; before bindUser this menu item does
                        // nothing.
                        viewModel.requestUntrack(baseActivity, data.pk)
                    }
                }
                // Queues two jobs. The follow list is queued as a tracker job with a notification,
                // and the post list without either. pk is the value given to bindUser, and
                // fpk is the tracked user's pk.
                R.id.refresh -> {
                    RefreshWorkLauncher.enqueueFollowList(
                            pk = pk,
                            isUi = true,
                            isForeground = true,
                            fpk = data.pk)
                    RefreshWorkLauncher.enqueuePostList(
                            pk = pk,
                            isUi = false,
                            isForeground = false,
                            postCount = FirebaseConfigParam.TrackPostCountParam.value,
                            likerCount = 0,
                            commenterCount = 0,
                            fpk = data.pk
                    )
                }
            }
            // Every menu item reports the click as consumed, including ids not handled above.
            true
        }
        popupMenu.show()
    }

    /**
     * Add mode: only the add button stays visible.
     */
    fun showAddButton(){
        lyAdd.visibility = View.VISIBLE
        profilePic.visibility = View.GONE
        settings.visibility = View.GONE
    }

    /**
     * User mode: the picture and settings replace the add button, and data and pk are saved for
     * the menu actions.
     */
    fun bindUser(data: BaseFalconUserData, pk : Long){
        lyAdd.visibility = View.GONE
        profilePic.visibility = View.VISIBLE
        settings.visibility = View.VISIBLE
        this.data = data
        this.pk = pk
        loadImage(baseActivity, data.profilePicUrl, profilePic, R.drawable.user)
    }

    fun setBottomBarVisible(visible : Boolean){
        // False gives GONE rather than INVISIBLE, so the bar takes no layout space.
        bottomBar.visibility = when(visible){
            true -> View.VISIBLE
            else -> View.GONE
        }
    }


}
