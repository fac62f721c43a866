package fma.appdata.room.tables.appuser.relations

import androidx.room.Embedded
import androidx.room.Relation
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.FollowListsAU

/**
 * A follow-list row with the user it is about.
 */
class AUFollowListsWithFUser(
    @Embedded
    val user: FollowListsAU,
    @Relation(parentColumn = "fUserPk", entityColumn = "base_pk")
    val fUser: BaseFalconUserData
)
