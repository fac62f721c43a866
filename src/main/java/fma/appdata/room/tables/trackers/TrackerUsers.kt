package fma.appdata.room.tables.trackers

/**
 * updateTime is the only mutable field; creationTime is fixed at construction.
 */
data class TrackerUsers (
    val pk: Long,
    val fUserPk: Long,
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis()
)
