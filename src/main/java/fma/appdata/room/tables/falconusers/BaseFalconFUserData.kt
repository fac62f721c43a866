/*
 * Declares the BaseFalconFUserData Room table, keyed on the base_pk column, whose rows hold the
 * user fields that BaseFalconUserData takes.
 */
package fma.appdata.room.tables.falconusers

import androidx.room.Entity
import fma.appdata.room.tables.BaseFalconUserData

@Entity(tableName = "BaseFalconFUserData", primaryKeys = ["base_pk"])
class BaseFalconFUserData : BaseFalconUserData {
    /**
     * If the caller leaves out both timestamps, both are set to the current time in milliseconds.
     */
    constructor(
        id: Long,
        username: String,
        fullName: String,
        profilePicUrl: String,
        createdAt: Long = System.currentTimeMillis(),
        updatedAt: Long = System.currentTimeMillis(),
    ) : super(id, username, fullName, profilePicUrl, createdAt, updatedAt)
}
