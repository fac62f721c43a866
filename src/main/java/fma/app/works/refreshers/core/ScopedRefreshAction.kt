/*
 * Binds one tag to the shared refresher core, so that calling run suspends while the core pages
 * through that tag's data.
 */
package fma.app.works.refreshers.core

import kotlinx.coroutines.CoroutineScope
import retro.falconapi.models.output.BaseFalconOutput

class ScopedRefreshAction<REFR : RefreshTask, MEMLIST, PAGINGOUTPUT : BaseFalconOutput, DB>(
    private val tag: String,
    private val baseRefresherCore: BaseRefresherCore<REFR, MEMLIST, PAGINGOUTPUT, DB>,
    private val coroutineScope: CoroutineScope
) {

    suspend fun run() {
        baseRefresherCore.doPaging(tag)
    }
}
