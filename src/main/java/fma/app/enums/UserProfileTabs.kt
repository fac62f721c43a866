/*
 * Describes the tabs of a user profile screen: header and icon resources, whether pro access is
 * needed, whether an unlock prompt shows, and the grid column count. findHeight turns a base cell
 * height into the tab's row height. getLivePagedList picks the DAO query that feeds the tab's
 * paged list, comparing the viewer's id with the profile's id.
 */
package fma.app.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.falcon.App
import fma.app.R
import fma.app.models.MediaOrderData
import fma.app.util.GeneralUtil
import fma.appdata.room.dao.getNewestPosts
import androidx.paging.DataSource

enum class UserProfileTabs constructor(
        val value: Int,
        @StringRes val header: Int,
        @DrawableRes val tabIcon: Int,
        val proNeeded: Boolean = true,
        val showUnlockPro: Boolean = true,
        val columns: Int = 3) {
    POSTS(0, R.string.f_post_header, R.drawable.tab_f_post, proNeeded = false, showUnlockPro = false, columns = 3),
    LIST(1, R.string.f_list_header, R.drawable.tab_f_list, showUnlockPro = false, columns = 3),
    LIKE(2, R.string.f_like_header, R.drawable.tab_f_like, columns = 3),
    COMMENT(3, R.string.f_comment_header, R.drawable.tab_f_comment, columns = 3),
    STORY(4, R.string.f_story_header, R.drawable.tab_f_story, columns = 4);

    /**
     * For example, with 100 px, STORY gives (177.77…).toInt() = 177 px plus 8 dp, while LIST falls
     * to else and gets 0.
     */
    fun findHeight(initialHeight: Int): Int {
        return when (this) {
            POSTS, LIKE, COMMENT -> {
                initialHeight + GeneralUtil.dpToPx(8)
            }
            STORY -> {
                // Stories are shown in a 16:9 ratio
                (initialHeight * 1.7777777777777777).toInt() + GeneralUtil.dpToPx(8)
            }
            else -> 0
        }
    }

    fun getLivePagedList(myId: Long, profileId: Long): DataSource.Factory<Int, MediaOrderData> {
        return when (this) {
            POSTS -> {
                // Viewing one's own profile reads posts from the AU DAO; any other profile reads
                // from the FU DAO.
                if (myId == profileId)
                    App.instance.database.userPostsAUDao().getNewestPosts(profileId)
                else
                    App.instance.database.userPostsFUDao().getNewestPosts(profileId)
            }
            // LIKE, COMMENT and STORY always query with both ids, whoever owns the profile.
            LIKE -> {
                App.instance.database.userPostsAUDao().getCommonLike(myId, profileId)
            }
            COMMENT -> {
                App.instance.database.userPostsAUDao().getCommonComment(myId, profileId)
            }
            STORY -> {
                App.instance.database.userStoriesAUDao().getCommonStory(myId, profileId)
            }
            else -> {
                App.instance.database.userPostsFUDao().getNewestPosts(profileId)
            }
        }
    }
}
