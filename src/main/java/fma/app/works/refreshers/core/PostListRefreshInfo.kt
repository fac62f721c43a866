/*
 * Tracks post-list refresh progress in mutable counters and takes a random UUID as refreshId
 * unless one is supplied.
 */
package fma.app.works.refreshers.core

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class PostListRefreshInfo(
    private val pk_: Long,
    private val relatedPk_: Long,
    var totalMedia: Long,
    val currentNeed: Int,
    var postProgress: Int = 0,
    override val refreshId: String = UUID.randomUUID().toString()
) : RefreshTask(pk_, relatedPk_)
