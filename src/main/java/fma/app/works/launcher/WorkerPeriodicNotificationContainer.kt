/*
 * JSON shape decoded by handleRemoteData: a worker kind plus two optional payload fields.
 */
package fma.app.works.launcher

import androidx.annotation.Keep

@Keep
data class WorkerPeriodicNotificationContainer(
    val type: String,
    val data1: String?,
    val data2: String?
)
