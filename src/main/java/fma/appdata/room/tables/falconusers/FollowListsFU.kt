package fma.appdata.room.tables.falconusers

import androidx.room.Entity
import fma.appdata.room.tables.appuser.FollowListsAU

/**
 * FollowListsAU for the lists of a profile other than the app account's own.
 */
@Entity(tableName = "FollowListsFU", primaryKeys = ["pk", "fUserPk"])
class FollowListsFU(
    pk: Long,
    fUserPk: Long,
    followerListNow: Int = 0,
    followingListNow: Int = 0,
    followerRank: Int = -1,
    followingRank: Int = -1,
    whiteList: Int = 0,
    creationTime: Long = System.currentTimeMillis(),
    updateTime: Long = System.currentTimeMillis(),
    currentListId: Int? = null
) : FollowListsAU(
    pk,
    fUserPk,
    followerListNow,
    followingListNow,
    followerRank,
    followingRank,
    whiteList,
    creationTime,
    updateTime,
    currentListId
)
