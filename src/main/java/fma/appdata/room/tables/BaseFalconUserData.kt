/*
 * Room table row for a base user keyed by the base_pk column; columns carry a base_ prefix, and
 * the open class lets subclasses extend it.
 */
package fma.appdata.room.tables

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "BaseFalconUserData", primaryKeys = ["base_pk"])
open class BaseFalconUserData(
    @ColumnInfo(name = "base_pk")
    val pk: Long,
    @ColumnInfo(name = "base_username")
    var username: String,
    @ColumnInfo(name = "base_full_name")
    var fullName: String,
    @ColumnInfo(name = "base_profile_pic_url")
    var profilePicUrl: String,
    val creationTimeB: Long = System.currentTimeMillis(),
    var updateTimeB: Long = System.currentTimeMillis()
)
