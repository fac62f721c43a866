/*
 * Room entity pairing a pk with an fUserPk; the pair is the composite key.
 */
package fma.appdata.room.tables.trackers

import androidx.room.Entity

@Entity(tableName = "TrackerUsers", primaryKeys = ["pk", "fUserPk"])
data class TrackerUsers (
    val pk: Long,
    val fUserPk: Long,
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis()
)
