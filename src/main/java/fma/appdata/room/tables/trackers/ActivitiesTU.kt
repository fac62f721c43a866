/*
 * Room entity that stores ActivitiesAU data in its own ActivitiesTU table, where randomId alone is
 * the primary key.
 */
package fma.appdata.room.tables.trackers

import androidx.room.Entity
import fma.app.enums.ActivityTypes
import fma.app.util.MediaUtils
import fma.appdata.room.tables.appuser.ActivitiesAU

/**
 * Each construction without a randomId draws a new MediaUtils.randomString(10), so one pk and
 * fUserPk pair can fill many rows.
 */
@Entity(tableName = "ActivitiesTU", primaryKeys = ["randomId"])
class ActivitiesTU(
    pk: Long,
    fUserPk: Long,
    activityType: ActivityTypes,
    data1: String = "",
    data2: String = "",
    data3: String = "",
    randomId: String = MediaUtils.randomString(10),
    creationTime: Long = System.currentTimeMillis(),
    updateTime: Long = System.currentTimeMillis()
) : ActivitiesAU(pk, fUserPk, activityType, data1, data2, data3, randomId, creationTime, updateTime)
