/*
 * Shows one icon-only tab per UserProfileTabs entry, using each entry's tabIcon drawable. setTabs
 * rebuilds the bar from scratch on every call.
 */
package fma.app.activities.userprofile

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import fma.app.enums.UserProfileTabs
import com.google.android.material.tabs.TabLayout

class UserProfileTabBarLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    private fun addTab(@DrawableRes iconDrawableRes: Int) {
        val tab = newTab()
        tab.icon = context.getDrawable(iconDrawableRes)
        addTab(tab)
    }

    fun setTabs(tabs: List<UserProfileTabs>) {
        // Clearing first stops repeated calls from adding duplicate tabs. An empty list leaves the
        // bar with no tabs.
        this.removeAllTabs()
        tabs.forEach { tab -> addTab(tab.tabIcon) }
    }
}
