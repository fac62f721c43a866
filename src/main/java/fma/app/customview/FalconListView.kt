/*
 * Builds one titled section that holds a FalconListItemView for each FalconListItem whose
 * falconListType matches the requested type. bind sets the header icon, title and pro badge,
 * replaces the rows and then calls applyExpansion. applyExpansion matches the arrow and row
 * visibility to the expandable and expanded flags. A header tap flips expanded and calls
 * applyExpansion again. For FUSER_PROFILE the header is hidden, so that section can never be
 * collapsed.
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
import fma.app.billing.SubscriptionUtil
import fma.app.enums.FalconListItem
import fma.app.enums.FalconListType
import fma.app.util.ViewModelCache

class FalconListView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var content: ViewGroup
    private lateinit var ivHeader: ImageView
    private lateinit var tvHeader: TextView
    private lateinit var proBadge: ProBadgeView
    private lateinit var ivArrow:ImageView
    private lateinit var lyItems: LinearLayout
    private lateinit var ly_header: RelativeLayout

    /**
     * Whether the header tap may collapse the rows; set by bind.
     */
    private var expandable = false
    /**
     * Current collapse state. applyExpansion resets it to true whenever the list is not
     * expandable.
     */
    private var expanded = true

    private val activityHolder = ViewModelCache(context)

    init {
        this.initViews(context, attrs, defStyleAttr)
    }

    fun getBaseActivity(): BaseActivity = activityHolder.requireActivity()

    private fun initViews(context: Context, attrs: AttributeSet?, defStyle: Int) {
        this.content = inflate(context, R.layout.main_list_for_falcons, this) as ViewGroup
        ivHeader = this.content.findViewById(R.id.iv_header)
        tvHeader = this.content.findViewById(R.id.tv_header)
        proBadge = content.findViewById(R.id.pro_badge)
        lyItems = this.content.findViewById(R.id.ly_items)
        ly_header = this.content.findViewById(R.id.ly_header)
        ivArrow = this.content.findViewById(R.id.iv_arrow)
    }

    fun bind(listType: FalconListType, expandable: Boolean = false, expanded: Boolean = true, fUserId: Long = 0, fUsername: String = "", listItemClickListener: () -> Boolean = { true }) {
        this.expandable = expandable
        this.expanded = expanded

        ivHeader.setImageResource(listType.drawableRes)
        tvHeader.setText(getBaseActivity().getString(listType.text))
        // The pro badge shows only when the list type needs pro and no subscription is owned.
        proBadge.visibility = if(listType.proNeeded && !SubscriptionUtil.hasOwnedSku()) View.VISIBLE else View.GONE
        ly_header.visibility = if(listType == FalconListType.FUSER_PROFILE) View.GONE else View.VISIBLE
        // Old rows are cleared so that a second bind does not leave duplicate rows.
        lyItems.removeAllViews()
        // Rows follow the declaration order of FalconListItem.
        val listItems = FalconListItem.values().filter {
            it.falconListType == listType
        }

        for(item in listItems){
            val itemView = FalconListItemView(context)
            // Every row shares the same fUserId, fUsername and click listener.
            itemView.bind(item, fUserId, fUsername, listItemClickListener)
            lyItems.addView(itemView)
        }
        // The initial state is applied at once, before any header tap can happen.
        applyExpansion()
        // Tapping the header toggles the item list, but only for expandable lists
        ly_header.setOnClickListener {
            // This reads the bind parameter captured by the lambda, which holds the same value as
            // the field.
            if(expandable){
                this.expanded = !this.expanded
                applyExpansion()
            }
        }
    }

    // Non-expandable lists always show their items and hide the arrow
    private fun applyExpansion() {
        // For example, bind(type, expandable = false, expanded = false) still ends with the rows
        // visible and expanded set to true.
        if(!expandable){
            expanded = true
            ivArrow.visibility = View.GONE
            lyItems.visibility = View.VISIBLE
        }else{
            ivArrow.visibility = View.VISIBLE
            // When expandable, an expanded list shows a down arrow and its rows. One tap sets
            // expanded to false, which shows a left arrow and removes the rows from the layout.
            if(expanded){
                expanded = true
                ivArrow.setImageResource(R.drawable.ic_arrow_down)
                lyItems.visibility = View.VISIBLE
            }else{
                expanded = false
                ivArrow.setImageResource(R.drawable.ic_arrow_left)
                lyItems.visibility = View.GONE
            }
        }
    }
}
