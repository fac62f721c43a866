package fma.appdata.room.tables.appuser.relations

import androidx.room.Embedded
import androidx.room.Ignore
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.FollowListsAU

/**
 * One row of a user list: the listed user, its follow-list row for currentPk, and the counts the
 * list query joins in (0 when not joined). fInFollower and fInFollowing are the listed user's
 * flags in the app account's own lists. A user without a follow-list row gets an empty one, so
 * user is never null.
 */
class FalconListsUserData(
    @Embedded
    val fUser: BaseFalconUserData,
    user: FollowListsAU?,
    val currentPk: Long,
    val likeCount: Int,
    val commentCount: Int,
    val viewCount: Int,
    val fInFollower: Int,
    val fInFollowing: Int
) {
    @Embedded
    val user: FollowListsAU = user ?: FollowListsAU(currentPk, fUser.pk)

    @Ignore
    val followListAndUser = AUFollowListsWithFUser(this.user, fUser)
}
