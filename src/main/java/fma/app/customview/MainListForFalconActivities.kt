/*
 * Lists home-page activity entries in two containers: a first group that stays visible and a
 * second group that a show more or less button can hide. populateItems fills both from
 * ActivityTypes, then updateShowMoreButton maps the expandable and expanded flags onto the button
 * text, icon and the second container's visibility. On each expand, findScrollView walks the
 * activity's coordinator layout for my_scroll_view and posts a delayed scroll to its bottom.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import com.google.android.material.button.MaterialButton
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.enums.ActivityTypes
import fma.app.util.ViewModelCache

class MainListForFalconActivities @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var expandable = false
    private val baseActivityProvider = ViewModelCache(context)
    private lateinit var content: ViewGroup
    private lateinit var lyItems: LinearLayout
    private lateinit var lyItems2: LinearLayout
    private lateinit var showMoreLess: MaterialButton
    private var expanded = true

    init {
        initViews(context, attrs, defStyleAttr)
    }

    private fun initViews(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        content = inflate(context, R.layout.main_list_for_activities, this) as ViewGroup
        lyItems = content.findViewById(R.id.ly_activity_content_1)
        lyItems2 = content.findViewById(R.id.ly_activity_content_2)
        showMoreLess = content.findViewById(R.id.show_more_less)
    }

    /**
     * Three states: when not expandable, expanded is forced to true, the button is hidden and the
     * second group is shown. When expandable and collapsed, the group is hidden behind a show more
     * label. When expandable and expanded, the group is shown and the view scrolls.
     */
    private fun updateShowMoreButton() {
        if (!expandable) {
            expanded = true
            showMoreLess.visibility = GONE
            lyItems2.visibility = VISIBLE
        } else if (!expanded) {
            showMoreLess.setText(R.string.show_more)
            lyItems2.visibility = GONE
            showMoreLess.icon = getBaseActivity().getDrawable(R.drawable.ic_arrow_down)
        } else {
            showMoreLess.setText(R.string.show_less)
            lyItems2.visibility = VISIBLE
            showMoreLess.icon = getBaseActivity().getDrawable(R.drawable.ic_keyboard_arrow_up)
            findScrollView(getBaseActivity().getCoordinatorLayout())
        }
    }

    // Searches the view tree for the scroll view and scrolls it after a short delay
    private fun findScrollView(activityContent: ViewGroup): Boolean {
        for (it in activityContent.children) {
            if (it is ViewGroup) {
                // Any error while searching one child is swallowed, and the loop moves on to the
                // next sibling.
                try {
                    val scrollView = it.findViewById<NestedScrollView>(R.id.my_scroll_view)
                    if (scrollView != null) {
                        scrollView.postDelayed(ScrollRunnable(scrollView), 300)
                        return true
                    }
                    if (findScrollView(it)) {
                        return true
                    }
                } catch (ex: Throwable) {
                }
            }
        }
        return false
    }

    /**
     * Clears both containers first, so repeated calls rebuild the rows rather than append to them.
     * An entry with showInHomePage true goes to the first group when showMain is true and to the
     * second group when showMain is false. Entries with showInHomePage false are left out.
     */
    fun populateItems(expandable: Boolean = true, expanded: Boolean = false) {
        this.expandable = expandable
        this.expanded = expanded
        lyItems.removeAllViews()
        lyItems2.removeAllViews()
        val mainItems = ActivityTypes.values().filter { it.showInHomePage && it.showMain }
        val moreItems = ActivityTypes.values().filter { it.showInHomePage && !it.showMain }
        for (it in mainItems) {
            val view = ActivityListItemView(context)
            view.bind(it)
            lyItems.addView(view)
        }
        for (it in moreItems) {
            val view = ActivityListItemView(context)
            view.bind(it)
            lyItems2.addView(view)
        }
        updateShowMoreButton()
        //only when it is expandable
        showMoreLess.setOnClickListener {
            if (this.expandable) {
                this.expanded = !this.expanded
                updateShowMoreButton()
            }
        }
    }

    fun getBaseActivity(): BaseActivity {
        return baseActivityProvider.requireActivity()
    }

    /**
     * Scrolls the found scroll view to its bottom, 300 ms after the second group was made visible.
     */
    private class ScrollRunnable(private val scrollView: NestedScrollView) : Runnable {
        override fun run() {
            scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }
}
