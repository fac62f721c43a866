/*
 * A LinearLayout wrapping a buy-pro button whose layout and look come from a type given as an XML
 * attribute. It shows itself only while a remote config parameter names that same type and the
 * user has not bought pro. From init, inflateButton picks the float or rect layout, sets a
 * circular outline or zero elevation, sets the first visibility from the config, then observes the
 * repository's purchase flag with the host activity as lifecycle owner so visibility follows it.
 * Clicks open the buy-pro dialog on the activity resolved through ViewModelCache.
 */
package fma.app.customview

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.util.FirebaseConfigParam
import fma.app.util.GeneralUtil
import fma.app.util.ViewModelCache

class BuyProButton
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
  private val activityProvider = ViewModelCache(context)
  private lateinit var content: View

  // remoteValue is the string compared against the config parameter, and fromValue falls back to
  // NONE for an unknown int, so 7 becomes NONE.
  enum class ProDialogButtonTypes(val value: Int, val remoteValue: String) {
    HOME_PAGE_RECT_BT(0, "home_page_rect_bt"),
    HOME_PAGE_FLOAT_BT(1, "home_page_float_bt"),
    TOOLBAR_RECT_BT(2, "toolbar_rect_bt"),
    NONE(3, "none");

    override fun toString(): String = value.toString()

    companion object {
      fun fromValue(value: Int): ProDialogButtonTypes =
        values().firstOrNull { it.value == value } ?: NONE
    }
  }

  init {
    applyAttributes(attrs)
  }

  // Styleable index 0 holds the type and index 1 the text resource; absent values read as 0,
  // giving HOME_PAGE_RECT_BT and no text override, and null attrs skip inflation entirely.
  private fun applyAttributes(attrs: AttributeSet?) {
    attrs?.let {
      val attrArray =
        context.theme.obtainStyledAttributes(it, R.styleable.BuyProButton, 0, 0)
      try {
        @StringRes
        val textResId =
          attrArray.getResourceId(1, 0)
        val buyProDialogTypes =
          ProDialogButtonTypes.fromValue(attrArray.getInteger(0, 0))
        inflateButton(buyProDialogTypes, textResId)
      } finally {
        attrArray.recycle()
      }
    }
  }

  private fun inflateButton(buyProDialogTypes: ProDialogButtonTypes, textRes: Int) {
    // Check inflate type based on type enum
    content = inflate(context, if (buyProDialogTypes == ProDialogButtonTypes.HOME_PAGE_FLOAT_BT) R.layout.buy_pro_float_bt else R.layout.buy_pro_rect_bt, this)
    // Find button in view
    content.run {
        // View.inflate with this as root returns this, so inside run the bare visibility refers to
        // the whole BuyProButton.
        val btPro = findViewById<Button>(R.id.bt_pro)

        // If HOME_PAGE_FLOAT_BT then set radius by custom circular outline
        if(buyProDialogTypes == ProDialogButtonTypes.HOME_PAGE_FLOAT_BT) {
          btPro.outlineProvider = CircleOutlineProvider()
        } else if(buyProDialogTypes == ProDialogButtonTypes.TOOLBAR_RECT_BT) {
          // The toolbar variant drops its elevation shadow.
          btPro.elevation = 0f
        }

        // Set visibility if remote config parameter is equal to button type
        visibility =
          if ((FirebaseConfigParam.ProDialogButtonTypeParam.value as String) == buyProDialogTypes.remoteValue) VISIBLE else GONE

        // Observe isUserPro and hide the button while it is true.
        App.instance.dataRepository.purchaseFlagLive.observe(baseActivity, object : Observer<Boolean> {
          // Both conditions are checked again on each change, so the button hides once the user is
          // pro and stays hidden if the config names another type.
          override fun onChanged(isUserPro: Boolean) {
            visibility =
              if (
                  !isUserPro &&
                  (FirebaseConfigParam.ProDialogButtonTypeParam.value as String) == buyProDialogTypes.remoteValue
              )
                VISIBLE
              else GONE
          }
        })

        // Set onClickListener to show the pro dialog
        btPro.setOnClickListener { baseActivity.showBuyProDialog() }

        // Set text if differs from default
        if (textRes != 0) {
          // A textRes of 0 means the attribute was absent, so the layout's own label is kept.
          btPro.setText(textRes)
        }
      }
  }

  // The activity is resolved from ViewModelCache on every access.
  val baseActivity: BaseActivity
    get() = activityProvider.requireActivity()

  // The oval spans 11dp to 67dp on both axes, a 56dp circle inset 11dp, which shapes the float
  // button's shadow.
  class CircleOutlineProvider: ViewOutlineProvider(){
    override fun getOutline(view: View, outline: Outline) {
      outline.setOval(
        GeneralUtil.dpToPx(11),
        GeneralUtil.dpToPx(11),
        GeneralUtil.dpToPx(67),
        GeneralUtil.dpToPx(67)
      )
    }
  }
}
