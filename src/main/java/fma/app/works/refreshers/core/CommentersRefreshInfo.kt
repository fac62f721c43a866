package fma.app.works.refreshers.core

import androidx.annotation.Keep
import fma.appdata.room.tables.appuser.UserPostsAU
import java.util.UUID

/**
 * As LikerRefreshInfo, with the comments fetched and expected per post id.
 */
@Keep
data class CommentersRefreshInfo(
    private val pk_: Long,
    private val relatedPk_: Long,
    var currentPost: UserPostsAU,
    val currentNeed: Int,
    var postProgress: Int = 0,
    val commentsProgress: LinkedHashMap<String, Pair<Long, Long>> = LinkedHashMap(),
    override val refreshId: String = UUID.randomUUID().toString()
) : RefreshTask(pk_, relatedPk_)
