/*
 * Builds the home dashboard once the root view exists. It clears the list container and stacks
 * three collapsible list sections in a fixed order. Only the first section starts expanded, and
 * only the later two get a top margin. It then asks the activities list to fill itself.
 */
package fma.app.fragments.homepage

import android.view.ViewGroup
import android.widget.LinearLayout
import fma.app.R
import fma.app.customview.FalconListView
import fma.app.customview.MainListForFalconActivities
import fma.app.enums.FalconListType
import fma.app.fragments.BaseFragment
import fma.app.util.GeneralUtil

class DashboardFragment : BaseFragment() {
    private lateinit var listContent: LinearLayout
    private lateinit var activitiesContainer: MainListForFalconActivities

    override fun getLayoutId(): Int {
        return R.layout.fragment_dashboard
    }

    override fun getTrackingName(): String {
        return "home"
    }

    override fun initViews() {
        listContent = rootView.findViewById(R.id.ly_list_content)
        activitiesContainer = rootView.findViewById(R.id.main_list_activities)
        populateSections()
        refreshActivities()
    }

    private fun populateSections() {
        // Clearing first stops sections from piling up if views are initialized again on the same
        // container.
        listContent.removeAllViews()
        addListSection(FalconListType.RELATIONSHIPS, expandable = true, expanded = true, withTopMargin = false)
        addListSection(FalconListType.GHOSTS, expandable = true, expanded = false, withTopMargin = true)
        addListSection(FalconListType.SECRETS, expandable = true, expanded = false, withTopMargin = true)
    }

    private fun addListSection(type: FalconListType, expandable: Boolean, expanded: Boolean, withTopMargin: Boolean) {
        val listView = FalconListView(baseActivity)
        // Without this branch, the view keeps the default params that addView supplies. With it,
        // the view fills the width, wraps its height and has a 12dp gap above it.
        if (withTopMargin) {
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.topMargin = GeneralUtil.dpToPx(12)
            listView.layoutParams = params
        }
        listView.bind(type, expandable, expanded)
        listContent.addView(listView)
    }

    private fun refreshActivities() {
        activitiesContainer.populateItems()
    }
}
