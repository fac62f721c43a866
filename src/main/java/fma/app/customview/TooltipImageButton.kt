/*
 * An info-icon button that, when its layout attributes give an info id, shows a popup with that
 * AppInfosModel's HTML text on click. The constructor reads the attributes; readAttributes calls
 * initWithInfoId, which installs the click listener and calls loadInfo. loadInfo stores the model
 * and may open the popup after 400 ms. showInfoPopup builds a PopupWindow anchored below or above
 * the button. popupWindow is the shared state: null means no popup is open, and both the dismiss
 * listener and the close button reset it so the popup can be opened again.
 */
package fma.app.customview

import android.content.Context
import android.os.Build
import android.os.Handler
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.models.AppInfosModel
import fma.app.util.AppConfig
import fma.app.util.GeneralUtil
import fma.app.util.ViewModelCache

class TooltipImageButton : AppCompatImageButton {

    /**
     * Holds the open popup or null; showInfoPopup reads it to avoid stacking a second popup on one
     * already showing.
     */
    private var popupWindow : PopupWindow ?= null
    /**
     * Defaults to BOTTOM and is overwritten only when attrs is not null.
     */
    private var placement = Side.BOTTOM
    private val handler = Handler()
    /**
     * baseActivity is resolved through this holder on every access rather than being cached.
     */
    private val activityHolder = ViewModelCache(context)
    val baseActivity : BaseActivity
        get() = activityHolder.requireActivity()

    /**
     * Set only by loadInfo when a model is found, so a click before then opens nothing.
     */
    private lateinit var appInfoModel : AppInfosModel


    private enum class Side{ TOP, BOTTOM }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?){
        // The icon is set even when attrs is null or has no info id.
        setImageResource(R.drawable.info_ic)
        attrs?.let {
            context.theme.obtainStyledAttributes(
                    it,
                    R.styleable.TooltipImageButton,
                    0, 0).apply {
                try {
                    // ttPlacement 0 gives TOP; any other value, and a missing attribute (default
                    // 1), gives BOTTOM.
                    placement = when(getInt(R.styleable.TooltipImageButton_ttPlacement, 1)){
                        0 -> Side.TOP
                        1 -> Side.BOTTOM
                        else -> Side.BOTTOM
                    }

                    // A click listener is installed only when ttPlacementInfoId is present;
                    // otherwise the button shows the icon and no listener is set here.
                    getString(R.styleable.TooltipImageButton_ttPlacementInfoId)?.let {id->
                        initWithInfoId(id)
                    }
                }finally {
                    // recycle runs in finally so the TypedArray is returned even if initWithInfoId
                    // throws.
                    recycle()
                }
            }


        }
    }

    private fun initWithInfoId(id : String){
        setOnClickListener {
            showInfoPopup()
        }
        loadInfo(id)
    }

    private fun showInfoPopup(){
        // A popup opens only when a model is loaded, no popup is showing and the activity is not
        // finishing.
        val isShowing = popupWindow?.isShowing ?: false
        // If the PopupWindow object is null, we can safely assume there is no popup showing
        if(this::appInfoModel.isInitialized && (popupWindow == null || !isShowing) && !baseActivity.isFinishing){
            val displayMetrics = resources.displayMetrics
            // Inflate the item_app_info_popup.xml
            val inflatedView = View.inflate(context, R.layout.item_app_info_popup, null)
            val infoText = inflatedView.findViewById<TextView>(R.id.tv_text_info)
            val closeBntn = inflatedView.findViewById<ImageButton>(R.id.close_info)
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                // FROM_HTML_MODE_LEGACY is used on N and above; the single-argument form is used
                // on older releases.
                infoText.text = Html.fromHtml(appInfoModel.text, Html.FROM_HTML_MODE_LEGACY)
            }else{
                infoText.text = Html.fromHtml(appInfoModel.text)
            }
            // Lets text longer than the popup scroll inside the TextView.
            infoText.movementMethod = ScrollingMovementMethod()

            val minus = GeneralUtil.getViewLocation(this)[0] //Grab the button's horizontal position
            val width = displayMetrics.widthPixels //Grab the display width
            val displayWidth = (width * 0.9).toInt() // Display the PopupWindow at 90% of the display width

            // With a 1080 px display the popup is 972 px wide and xOffset is 54. With the button
            // at x=600, showAsDropDown gets 54-600=-546 relative to the button, so the popup's
            // left edge lands at x=54, leaving a 5% margin on each side.
            val xOffset = (width / 20) // Set the X offset at 1/20 of the display width
            // showAsDropDown measures from the button's bottom edge, so for TOP subtracting height
            // moves to the button's top and then 440 px higher. For example, a 100 px button gives
            // -540.
            val yOffset = when(placement){
                Side.BOTTOM -> 40
                else -> -440 - height
            } // Set the Y offset: 40px below the button, or above it for TOP placement

            // The fourth argument makes the popup focusable, so it takes input focus while open.
            popupWindow = PopupWindow(inflatedView, displayWidth, WindowManager.LayoutParams.WRAP_CONTENT, true).apply {
                elevation = GeneralUtil.dpToPx(10).toFloat()
                // Show the anchored popup ("dropdown")
                showAsDropDown(this@TooltipImageButton, xOffset- minus, yOffset, Gravity.NO_GRAVITY)
            }

            // Set a dismiss listener to perform cleanup when the popup is dismissed
            popupWindow?.setOnDismissListener {
                // Clearing the field makes the guard in showInfoPopup allow the popup to open
                // again.
                popupWindow = null
            }
            appInfoModel.markAsShown()

            closeBntn.setOnClickListener {
                popupWindow?.dismiss()
                popupWindow = null
            }

        }
    }

    /**
     * If no model matches the id, the previous model, if any, stays. An auto-shown popup still
     * passes through the same guard when the posted call runs.
     */
    fun loadInfo(id : String){
        AppConfig.getAppInfos().getModelForId(id)?.let { model ->
            appInfoModel = model
            if(model.isAutoShowRequired){
                postDelayed({
                    showInfoPopup()
                }, 400)
            }
        }
    }
}
