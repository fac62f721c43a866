package fma.app.works.refreshers.core

import androidx.annotation.Keep
import java.util.UUID

/**
 * progress and currentViewer start at zero, and each instance gets a new random refreshId.
 */
@Keep
data class StoryViewerRefreshInfo(
    private val pk_: Long,
    private val relatedPk_: Long,
    var total: Int, // total loop count
    var currentTotalViewer: Int,
    var progress: Int = 0, // total called job count
    var currentViewer: Int = 0, // current job viewer count
    override val refreshId: String = UUID.randomUUID().toString()
) : RefreshTask(pk_, relatedPk_)
