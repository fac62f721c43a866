package fma.appdata.room.tables

/**
 * Both timestamps default to construction time in milliseconds. Only updateTimeB can change.
 */
open class BaseFalconUserData(
    val pk: Long,
    var username: String,
    var fullName: String,
    var profilePicUrl: String,
    val creationTimeB: Long = System.currentTimeMillis(),
    var updateTimeB: Long = System.currentTimeMillis()
)
