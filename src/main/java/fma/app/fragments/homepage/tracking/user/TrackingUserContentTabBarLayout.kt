/*
 * A TabLayout that builds its own tabs, each from the inflated tab_stats_tuc layout with an icon
 * and a label. setupTabs adds activities first and charts second, matching pager positions 0 and
 * 1.
 */
package fma.app.fragments.homepage.tracking.user

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import fma.app.R
import com.google.android.material.tabs.TabLayout

class TrackingUserContentTabBarLayout : TabLayout {

    /**
     * Passes a defStyleAttr of 0, so the view can be inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun setupTabs() {
        // Clearing the tabs first keeps repeated calls from adding duplicate tabs.
        this.removeAllTabs()

        addTab(R.string.tracking_activities, R.drawable.tab_t_activities)

        addTab(R.string.tracking_charts, R.drawable.tab_t_charts)
    }

    private fun addTab(title: Int, icon: Int) {
        // Inflated without a parent because the tab supplies its container once the view is set as
        // the custom view.
        val tab = LayoutInflater.from(context).inflate(R.layout.tab_stats_tuc, null)
        setTabTitles(tab, icon, title)
        addTab(
            this.newTab().setCustomView(tab)
        )
    }

    @SuppressLint("InflateParams")
    private fun setTabTitles(view: View, drawable: Int, title: Int) {
        // The layout must contain iv_tab and tv_tab, or setText and setImageResource would fail on
        // a missing view.
        val img = view.findViewById<ImageView>(R.id.iv_tab)
        val label = view.findViewById<TextView>(R.id.tv_tab)

        label.setText(title)
        img.setImageResource(drawable)
    }
}
