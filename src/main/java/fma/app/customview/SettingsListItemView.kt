/*
 * A settings row that shows an item's header text and icon and, when tapped, runs an action chosen
 * by the item's type. The constructor inflates the layout and caches the child views, so bind may
 * be called any time after construction; each call replaces the previous click listener. The
 * activity the actions need is fetched through baseActivityProvider at click time, not when bind
 * runs.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.SubscriptionUtil
import fma.app.enums.SettingsListItem
import fma.app.util.ExternalLinkOpener
import fma.app.util.ViewModelCache

/**
 * View that shows Settings item with its content.
 */
class SettingsListItemView : RelativeLayout {

    private lateinit var content: ViewGroup
    private lateinit var textViewHeader: TextView
    private lateinit var iv_img: ImageView
    private lateinit var mainView: RelativeLayout

    /**
     * Built during property initialization from the view's context, after the super constructor
     * call and before the constructor body runs initViews.
     */
    private val baseActivityProvider = ViewModelCache(context)

    /**
     * Resolved on every call, so each click asks the provider again instead of holding a stored
     * activity reference.
     */
    fun getBaseActivity(): BaseActivity = baseActivityProvider.requireActivity()

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        initViews(context, attrs, defStyleAttr)
    }

    private fun initViews(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        content = inflate(context, R.layout.settings_list_item, this) as ViewGroup
        textViewHeader = content.findViewById(R.id.tv_text_header)
        iv_img = content.findViewById(R.id.iv_img)
        mainView = content.findViewById(R.id.main_content)
        val arrowRight = content.findViewById<ImageView>(R.id.arrow_right)
    }

    /**
     * Sets the header and icon from the item's resources and attaches a click handler for that
     * same item. The handler keeps the item, so rebinding is the only way to change which action a
     * tap runs.
     */
    fun bind(itemType: SettingsListItem) {
        textViewHeader.setText(itemType.textHeader)
        iv_img.setImageResource(itemType.drawableRes)
        mainView.setOnClickListener {
            // Types not listed here fall into the empty else branch, so tapping them does nothing.
            when (itemType) {
                SettingsListItem.DONATE -> {
                    ExternalLinkOpener.openDonate(getBaseActivity())
                }
                SettingsListItem.MANAGE_SUBS -> {
                    ExternalLinkOpener.openManageSubs(getBaseActivity())
                }
                SettingsListItem.RESTORE_SUBS -> {
                    SubscriptionUtil.showRestoreDialog(getBaseActivity())
                }
                SettingsListItem.RATE -> {
                    ExternalLinkOpener.openRate(getBaseActivity())
                }
                SettingsListItem.FAQ -> {
                    // FAQ, TERMS and PRIVACY also pass the item's header resource to the opener;
                    // the other actions take only the activity.
                    ExternalLinkOpener.openFaq(getBaseActivity(), itemType.textHeader)
                }
                SettingsListItem.TERMS -> {
                    ExternalLinkOpener.openTerms(getBaseActivity(), itemType.textHeader)
                }
                SettingsListItem.PRIVACY -> {
                    ExternalLinkOpener.openPrivacyPolicy(getBaseActivity(), itemType.textHeader)
                }
                else -> {
                }
            }
        }
    }

}
