package fma.app.works.refreshers.core

import kotlinx.coroutines.CoroutineScope

class ScopedRefreshAction<REFR, MEMLIST, PAGINGOUTPUT, DB>(
    private val tag: String,
    private val baseRefresherCore: BaseRefresherCore<REFR, MEMLIST, PAGINGOUTPUT, DB>,
    private val coroutineScope: CoroutineScope
) {

    /**
     * Suspends until doPaging for this tag returns.
     */
    suspend fun run() {
        baseRefresherCore.doPaging(tag)
    }
}
