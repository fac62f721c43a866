package fma.app.works.refreshers.core

import androidx.annotation.Keep
import java.util.UUID

/**
 * Archived stories fetched so far (progress) against the total the archive's days hold.
 */
@Keep
data class ArchivedStoryRefreshInfo(
    private val pk_: Long,
    private val relatedPk_: Long,
    val total: Int,
    var progress: Int = 0,
    override val refreshId: String = UUID.randomUUID().toString()
) : RefreshTask(pk_, relatedPk_)
