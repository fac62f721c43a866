package fma.app.models

import fma.app.customview.FalconListFilterType
import fma.app.enums.FalconListItem
import fma.app.enums.FalconListOrderMode
import fma.app.enums.FalconListOrderType
import fma.app.enums.FalconListType
import java.io.Serializable

/**
 * The query behind one user list (BaseFalconUserDao.getUserList and getUserCount). pk is the app
 * user; fUserPk is the profile whose lists are read when isAppUser is false. The five filters keep
 * (ENABLED), drop (DISABLED) or ignore (DONT_CARE) the followers, followings, likers, commenters
 * and story viewers of that profile. followListId -1 matches no follow action's list id.
 */
class UserListFilterModel(
    var pk: Long,
    var fUserPk: Long,
    var isAppUser: Boolean,
    var follower: FalconListFilterType = FalconListFilterType.DONT_CARE,
    var following: FalconListFilterType = FalconListFilterType.DONT_CARE,
    var liker: FalconListFilterType = FalconListFilterType.DONT_CARE,
    var commenter: FalconListFilterType = FalconListFilterType.DONT_CARE,
    var viewer: FalconListFilterType = FalconListFilterType.DONT_CARE,
    var postTakenAt: Long = 0,
    var filter: String? = null,
    var followListId: Int = -1,
    var orderType: FalconListOrderType = FalconListOrderType.FOLLOWER,
    var orderMode: FalconListOrderMode = FalconListOrderMode.MOST,
) : Serializable {

    /**
     * The item whose filters these are, or null once the filters were changed to a set no item
     * has. Another profile's lists are only FUSER_PROFILE items. The order is not compared, so
     * MOST_ and LEAST_ items give the first of the two.
     */
    fun findFalconListItemType(): FalconListItem? = FalconListItem.values().firstOrNull {
        val m = getFromFalconListItem(it, pk, if (isAppUser) 0 else fUserPk)
        (it.falconListType == FalconListType.FUSER_PROFILE) != isAppUser &&
            m.follower == follower && m.following == following && m.liker == liker &&
            m.commenter == commenter && m.viewer == viewer
    }

    /** The profile the refreshers of this list key their progress by. */
    fun getRelatedPk(): Long = if (isAppUser) pk else fUserPk

    /** Only the free list types' own filters are free; any other set of filters needs pro. */
    fun proNeeded(): Boolean = findFalconListItemType()?.falconListType?.proNeeded ?: true

    companion object {
        /**
         * mainUserPk 0 or appUserPk is the app user's own list. The order is the one
         * UserListsNwViewModel.applyOrderSelection picks for these filters. Story viewers are
         * stored only for the app user: for another profile the query ignores viewer, and
         * DISABLED there keeps the viewer orders off.
         */
        fun getFromFalconListItem(item: FalconListItem, appUserPk: Long, mainUserPk: Long = 0): UserListFilterModel {
            val isAppUser = mainUserPk == 0L || mainUserPk == appUserPk
            val m = UserListFilterModel(appUserPk, if (isAppUser) appUserPk else mainUserPk, isAppUser)
            if (!isAppUser) m.viewer = FalconListFilterType.DISABLED
            val on = FalconListFilterType.ENABLED
            val off = FalconListFilterType.DISABLED
            when (item) {
                FalconListItem.FOLLOWERS -> m.follower = on
                FalconListItem.FOLLOWINGS -> { m.following = on; m.orderType = FalconListOrderType.FOLLOWING }
                FalconListItem.UNFOLLOWERS, FalconListItem.F_UNFOLLOWER -> {
                    m.following = on; m.follower = off; m.orderType = FalconListOrderType.FOLLOWING
                }
                FalconListItem.FANS, FalconListItem.F_FANS -> { m.follower = on; m.following = off }
                FalconListItem.MUTUAL, FalconListItem.F_FRIENDS -> { m.follower = on; m.following = on }

                // Ghosts never liked nor commented.
                FalconListItem.GHOST_FOLLOWERS -> { m.follower = on; m.liker = off; m.commenter = off }
                FalconListItem.GHOST_FOLLOWINGS -> {
                    m.following = on; m.liker = off; m.commenter = off; m.orderType = FalconListOrderType.FOLLOWING
                }
                FalconListItem.GHOST_COMMENTERS -> { m.commenter = on; m.liker = off; m.orderType = FalconListOrderType.COMMENTER }
                FalconListItem.GHOST_VIEWERS -> {
                    m.viewer = on; m.liker = off; m.commenter = off; m.orderType = FalconListOrderType.VIEWER
                }

                // Secret ones are neither followers nor followings.
                FalconListItem.SECRET_VIEWERS -> {
                    m.viewer = on; m.follower = off; m.following = off; m.orderType = FalconListOrderType.VIEWER
                }
                FalconListItem.SECRET_LIKERS -> {
                    m.liker = on; m.follower = off; m.following = off; m.orderType = FalconListOrderType.LIKER
                }
                FalconListItem.SECRET_COMMENTERS -> {
                    m.commenter = on; m.follower = off; m.following = off; m.orderType = FalconListOrderType.COMMENTER
                }

                FalconListItem.MOST_LIKERS, FalconListItem.F_MOST_LIKERS -> { m.liker = on; m.orderType = FalconListOrderType.LIKER }
                FalconListItem.LEAST_LIKERS, FalconListItem.F_LEAST_LIKERS -> {
                    m.liker = on; m.orderType = FalconListOrderType.LIKER; m.orderMode = FalconListOrderMode.LEAST
                }
                FalconListItem.NON_FOLLOWER_LIKERS, FalconListItem.F_NON_FOLLOWER_LIKERS -> {
                    m.liker = on; m.follower = off; m.orderType = FalconListOrderType.LIKER
                }
                FalconListItem.NON_FOLLOWING_LIKERS, FalconListItem.F_NON_FOLLOWING_LIKERS -> {
                    m.liker = on; m.following = off; m.orderType = FalconListOrderType.LIKER
                }

                FalconListItem.MOST_COMMENTERS, FalconListItem.F_MOST_COMMENTS -> {
                    m.commenter = on; m.orderType = FalconListOrderType.COMMENTER
                }
                FalconListItem.LEAST_COMMENTERS, FalconListItem.F_LEAST_COMMENTS -> {
                    m.commenter = on; m.orderType = FalconListOrderType.COMMENTER; m.orderMode = FalconListOrderMode.LEAST
                }
                FalconListItem.NON_FOLLOWER_COMMENTERS, FalconListItem.F_NON_FOLLOWER_COMMENTERS -> {
                    m.commenter = on; m.follower = off; m.orderType = FalconListOrderType.COMMENTER
                }
                FalconListItem.NON_FOLLOWING_COMMENTERS, FalconListItem.F_NON_FOLLOWING_COMMENTERS -> {
                    m.commenter = on; m.following = off; m.orderType = FalconListOrderType.COMMENTER
                }

                FalconListItem.MOST_VIEWERS -> { m.viewer = on; m.orderType = FalconListOrderType.VIEWER }
                FalconListItem.LEAST_VIEWERS -> {
                    m.viewer = on; m.orderType = FalconListOrderType.VIEWER; m.orderMode = FalconListOrderMode.LEAST
                }
                FalconListItem.NON_FOLLOWER_VIEWERS -> { m.viewer = on; m.follower = off; m.orderType = FalconListOrderType.VIEWER }
                FalconListItem.NON_FOLLOWING_VIEWERS -> { m.viewer = on; m.following = off; m.orderType = FalconListOrderType.VIEWER }

                // Never viewed a story.
                FalconListItem.N_VIEWERS_FOLLOWER -> { m.follower = on; m.viewer = off }
                FalconListItem.N_VIEWERS_FOLLOWING -> { m.following = on; m.viewer = off; m.orderType = FalconListOrderType.FOLLOWING }
                FalconListItem.N_VIEWERS_LIKER -> { m.liker = on; m.viewer = off; m.orderType = FalconListOrderType.LIKER }
                FalconListItem.N_VIEWERS_COMMENT -> { m.commenter = on; m.viewer = off; m.orderType = FalconListOrderType.COMMENTER }
            }
            return m
        }
    }
}
