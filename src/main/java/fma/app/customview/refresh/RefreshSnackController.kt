/*
 * Contract for a snackbar that follows one RefreshTask type. When callers omit the delay,
 * dismissSnackbarWithDelay waits 2500 ms.
 */
package fma.app.customview.refresh

import fma.app.works.refreshers.core.RefreshTask

abstract class RefreshSnackController<T : RefreshTask> {

    abstract fun dismissSnackbarWithDelay(refreshId: String, delay: Long = 2500L)

    abstract fun showStepResult(refreshInfo: T)
    abstract fun onRefreshStart(refreshInfo: T)
    abstract fun onRefreshProgress(refreshInfo: T)
}
