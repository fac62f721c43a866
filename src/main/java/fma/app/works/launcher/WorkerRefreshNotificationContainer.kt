/*
 * Wraps a list of WorkerRefreshNotificationData entries in a single container object.
 */
package fma.app.works.launcher

import androidx.annotation.Keep

@Keep
data class WorkerRefreshNotificationContainer(val workList: List<WorkerRefreshNotificationData>)
