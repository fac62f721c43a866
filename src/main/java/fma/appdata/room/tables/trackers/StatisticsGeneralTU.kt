/*
 * Room entity that stores StatisticsGeneralAU data in its own StatisticsGeneralTU table, where
 * randomId alone is the primary key.
 */
package fma.appdata.room.tables.trackers

import androidx.room.Entity
import fma.app.util.MediaUtils
import fma.appdata.room.tables.appuser.StatisticsGeneralAU

/**
 * Each construction without a randomId draws a new MediaUtils.randomString(10), so many rows can
 * share one pk and fUserPk.
 */
@Entity(tableName = "StatisticsGeneralTU", primaryKeys = ["randomId"])
class StatisticsGeneralTU(
    pk: Long,
    fUserPk: Long,
    value1: Long,
    value2: Long,
    value3: Long,
    value4: Long,
    value5: Long,
    value6: Long,
    randomId: String = MediaUtils.randomString(10),
    creationTime: Long = System.currentTimeMillis(),
    updateTime: Long = System.currentTimeMillis()
) : StatisticsGeneralAU(pk, fUserPk, value1, value2, value3, value4, value5, value6, randomId, creationTime, updateTime)
