/*
 * Defines the PostLikersFU Room table, which links a stored UserPostsFU to a user who liked it.
 */
package fma.appdata.room.tables.falconusers

import androidx.room.Entity
import fma.appdata.room.tables.appuser.PostLikersAU

@Entity(tableName = "PostLikersFU", primaryKeys = ["postId", "pk", "fUserPk"])
class PostLikersFU(
    postId: String,
    postCode: String,
    postPk: Long,
    userPk: Long,
    createdAt: Long = System.currentTimeMillis(),
    updatedAt: Long = System.currentTimeMillis(),
) : PostLikersAU(postId, postCode, postPk, userPk, createdAt, updatedAt) {
    companion object {
        @JvmStatic
        fun fromPostAU(item: UserPostsFU, userPk: Long, offsetMillis: Int): PostLikersFU {
            // offsetMillis shifts both timestamps away from now, so a clock reading of 1000 and an
            // offset of 5 give 1005. currentTimeMillis is read twice, so createdAt and updatedAt
            // can differ by a millisecond.
            return PostLikersFU(
                postId = item.postId,
                postCode = item.postCode,
                postPk = item.pk,
                userPk = userPk,
                createdAt = System.currentTimeMillis() + offsetMillis,
                updatedAt = System.currentTimeMillis() + offsetMillis
            )
        }
    }
}
