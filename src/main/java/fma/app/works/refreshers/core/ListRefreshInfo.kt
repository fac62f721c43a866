package fma.app.works.refreshers.core

import androidx.annotation.Keep
import java.util.UUID

/**
 * Follower and following progress of a follow-list refresh: the counts fetched so far against the
 * profile's totals, and whether each list has reached its last page.
 */
@Keep
data class ListRefreshInfo(
    private val pk_: Long,
    private val relatedPk_: Long,
    val totalFollowerCount: Long,
    val totalFollowingCount: Long,
    var followerCount: Long = 0,
    var followingCount: Long = 0,
    var finishedFollowers: Boolean = false,
    var finishedFollowings: Boolean = false,
    override val refreshId: String = UUID.randomUUID().toString()
) : RefreshTask(pk_, relatedPk_)
