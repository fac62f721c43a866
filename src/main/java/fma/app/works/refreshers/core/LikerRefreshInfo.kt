package fma.app.works.refreshers.core

import androidx.annotation.Keep
import fma.appdata.room.tables.appuser.UserPostsAU
import java.util.UUID

/**
 * The post whose likers are being fetched, and its 1-based position among the currentNeed posts.
 */
@Keep
data class LikerRefreshInfo(
    private val pk_: Long,
    private val relatedPk_: Long,
    var currentPost: UserPostsAU,
    val currentNeed: Int,
    var postProgress: Int = 0,
    override val refreshId: String = UUID.randomUUID().toString()
) : RefreshTask(pk_, relatedPk_)
