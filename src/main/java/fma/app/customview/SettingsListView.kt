/*
 * Renders one settings section: a header with icon and title above the rows of every visible
 * SettingsListItem whose listType matches. Rows come either from the settingsListType XML
 * attribute during inflation or from a later populateItems call, which sets the header, rebuilds
 * the rows and applies the expand flags. Clicking the header flips the expanded flag when the
 * section is expandable, and updateArrowAndItems then syncs the arrow icon and row visibility.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.enums.SettingsListItem
import fma.app.enums.SettingsListType
import fma.app.util.ViewModelCache

class SettingsListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val baseActivityProvider = ViewModelCache(context)
    private lateinit var content: ViewGroup
    private lateinit var ivHeader: ImageView
    private lateinit var tvHeader: TextView
    private lateinit var ivArrow: ImageView
    private lateinit var lyItems: LinearLayout
    private lateinit var headerLayout: RelativeLayout
    private var expanded = true
    private var expandable = false

    init {
        initViews(context, attrs, defStyleAttr)
    }

    private fun initViews(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        content = inflate(context, R.layout.setting_list, this) as ViewGroup
        ivHeader = content.findViewById(R.id.iv_header)
        tvHeader = content.findViewById(R.id.tv_header)
        lyItems = content.findViewById(R.id.ly_items)
        headerLayout = content.findViewById(R.id.ly_header)
        ivArrow = content.findViewById(R.id.iv_arrow)
        if (attrs != null) {
            val attributeSet = context.obtainStyledAttributes(
                    attrs, R.styleable.SettingsListView, 0, 0)
            // The attribute is 1-based: it reads -1 when absent and 0 for none, and both are
            // skipped. A value of 1 selects the first SettingsListType, 2 the second, and so on.
            val listType = attributeSet.getInt(R.styleable.SettingsListView_settingsListType, -1)
            if (listType > 0) {
                // Sections set from XML are fixed open and not expandable.
                populateItems(SettingsListType.values()[listType - 1], false, true)
            }
            attributeSet.recycle()
        }
    }

    fun populateItems(listType: SettingsListType, expandable: Boolean = false, expanded: Boolean = true) {
        this.expandable = expandable
        this.expanded = expanded
        // A text resource of 0 means no title, so the header row is hidden, and with it the click
        // toggle.
        if (listType.text == 0) {
            headerLayout.visibility = View.GONE
        } else {
            ivHeader.setImageResource(listType.drawableRes)
            tvHeader.setText(listType.text)
        }
        lyItems.removeAllViews()
        val items: MutableList<SettingsListItem> = mutableListOf()
        // Rows keep the declaration order of SettingsListItem; items whose isVisible is false are
        // skipped.
        for (it in SettingsListItem.values()) {
            if (it.listType == listType) {
                items.add(it)
            }
        }
        for (it in items) {
            if (it.isVisible) {
                val view = SettingsListItemView(context)
                view.bind(it)
                lyItems.addView(view)
            }
        }
        updateArrowAndItems()
        //only when it is expandable
        headerLayout.setOnClickListener {
            if (this.expandable) {
                this.expanded = !this.expanded
                updateArrowAndItems()
            }
        }
    }

    /**
     * A non-expandable section is forced open with no arrow; otherwise the arrow points down when
     * open and left when collapsed.
     */
    private fun updateArrowAndItems() {
        if (!expandable) {
            expanded = true
            ivArrow.visibility = View.GONE
            lyItems.visibility = View.VISIBLE
        } else {
            ivArrow.visibility = View.VISIBLE
            if (expanded) {
                expanded = true
                ivArrow.setImageResource(R.drawable.ic_arrow_down)
                lyItems.visibility = View.VISIBLE
            } else {
                expanded = false
                ivArrow.setImageResource(R.drawable.ic_arrow_left)
                lyItems.visibility = View.GONE
            }
        }
    }

    fun getBaseActivity(): BaseActivity {
        return baseActivityProvider.requireActivity()
    }

}
