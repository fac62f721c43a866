/*
 * One refresh entry: a type, a Long pk and three required string fields.
 */
package fma.app.works.launcher

import androidx.annotation.Keep

@Keep
data class WorkerRefreshNotificationData(
    val type: String,
    val pk: Long,
    val data1: String,
    val data2: String,
    val data3: String
)
