package fma.appdata.room.tables.appuser

import androidx.room.Entity

/**
 * Where the user fUserPk stands in the follower and following lists of the account pk. The
 * *ListNow flags are 1 when present and 0 when not; a rank is the position in the fetched list,
 * -1 when absent. currentListId marks the list a follow action was taken from.
 */
@Entity(tableName = "FollowListsAU", primaryKeys = ["pk", "fUserPk"])
open class FollowListsAU(
    val pk: Long,
    val fUserPk: Long,
    var followerListNow: Int = 0,
    var followingListNow: Int = 0,
    var followerRank: Int = -1,
    var followingRank: Int = -1,
    val whiteList: Int = 0,
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis(),
    var currentListId: Int? = null
)
