package fma.appdata.room.tables.appuser

import androidx.room.ColumnInfo
import androidx.room.Entity
import fma.app.enums.ActivityTypes
import fma.app.util.MediaUtils

/**
 * One activity (activityType) of the user fUserPk towards the account pk. Each row is keyed by its
 * own randomId, so the same user may have many activities of one type (e.g. likes on several
 * posts, data1 being the post or story id).
 */
@Entity(tableName = "ActivitiesAU", primaryKeys = ["randomId"])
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
