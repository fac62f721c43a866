package fma.appdata.room.tables.appuser

import androidx.room.Entity

/**
 * The user fUserPk liked the post postId of the account pk.
 */
@Entity(tableName = "PostLikersAU", primaryKeys = ["postId", "pk", "fUserPk"])
open class PostLikersAU(
    val postId: String,
    val postCode: String,
    val pk: Long,
    val fUserPk: Long,
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis()
) {
    companion object {
        @JvmStatic
        fun fromPostAU(item: UserPostsAU, userPk: Long, offsetMillis: Int): PostLikersAU {
            // Both timestamps are now plus offsetMillis, so likers keep the order they were
            // fetched in.
            return PostLikersAU(
                postId = item.postId,
                postCode = item.postCode,
                pk = item.pk,
                fUserPk = userPk,
                creationTime = System.currentTimeMillis() + offsetMillis,
                updateTime = System.currentTimeMillis() + offsetMillis
            )
        }
    }
}
