package fma.appdata.room.tables.appuser

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import fma.app.enums.ActivityTypes
import fma.app.util.MediaUtils

/**
 * The key allows one row per pk, followed user and activity type, and deleting the FollowingAU row
 * whose pk equals fUserPk deletes its activities.
 */
@Entity(
    "ACTIVITIES_AU",
    primaryKeys = ["pk", "fUserPk", "activityType"],
    foreignKeys = [
        ForeignKey(
            entity = FollowingAU::class,
            parentColumns = ["pk"],
            childColumns = ["fUserPk"],
            onDelete = ForeignKey.CASCADE
        ),
    ],
    indices = [
        Index(value = ["pk", "fUserPk", "activityType"], unique = true), Index("pk"),
        Index("fUserPk"),
    ]
)
/**
 * randomId is outside the key, so it never tells rows apart.
 */
open class ActivitiesAU(
    @ColumnInfo(index = true)
    val pk: Long,
    @ColumnInfo(index = true)
    val fUserPk: Long,
    @ColumnInfo(index = true)
    val activityType: ActivityTypes,
    @ColumnInfo(index = true)
    val data1: String = "",
    @ColumnInfo(index = true)
    val data2: String = "",
    val data3: String = "",
    val randomId: String = MediaUtils.randomString(10),
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis(),
)
