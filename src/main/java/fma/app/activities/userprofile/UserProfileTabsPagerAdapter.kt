/*
 * Supplies one profile fragment per tab. Page positions follow the order of the tabs list given at
 * construction, so the pages line up with a tab bar only when that bar is built from the same list
 * in the same order. Every page gets the same user pk, viewer pk and username.
 */
package fma.app.activities.userprofile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import fma.app.enums.UserProfileTabs
import fma.app.fragments.fuserprofile.UserProfileListData
import fma.app.fragments.fuserprofile.UserProfileListFragment
import fma.app.fragments.fuserprofile.UserProfileMediaData
import fma.app.fragments.fuserprofile.UserProfileMediaFragment

/**
 * fm is declared nullable but is asserted non-null, so a null manager throws NullPointerException
 * when the adapter is built. The behavior flag lets only the visible page reach the resumed state.
 */
class UserProfileTabsPagerAdapter(
        fm: FragmentManager?,
        private val tabs: List<UserProfileTabs>,
        private val userPk: Long,
        private val viewerPk: Long,
        private val username: String
) : FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = tabs.size

    /**
     * LIST gets the list fragment, which takes no tab. POSTS, LIKE, COMMENT and STORY all share
     * the media fragment, which is passed the tab so it can tell them apart. Any other value gets
     * an empty Fragment. For example, with tabs [POSTS, LIST], position 1 yields a
     * UserProfileListFragment.
     */
    override fun getItem(position: Int): Fragment {
        return when (tabs[position]) {
            UserProfileTabs.POSTS -> UserProfileMediaFragment.newInstance(UserProfileMediaData(
                    userPk, viewerPk, tabs[position], username
            ))
            UserProfileTabs.LIST -> UserProfileListFragment.newInstance(UserProfileListData(
                    userPk, viewerPk, username
            ))
            UserProfileTabs.LIKE -> UserProfileMediaFragment.newInstance(UserProfileMediaData(
                    userPk, viewerPk, tabs[position], username
            ))
            UserProfileTabs.COMMENT -> UserProfileMediaFragment.newInstance(UserProfileMediaData(
                    userPk, viewerPk, tabs[position], username
            ))
            UserProfileTabs.STORY -> UserProfileMediaFragment.newInstance(UserProfileMediaData(
                    userPk, viewerPk, tabs[position], username
            ))
            else -> Fragment()
        }
    }
}
