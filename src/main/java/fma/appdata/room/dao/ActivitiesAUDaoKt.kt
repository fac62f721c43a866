/*
 * Counts new activities since the seen log for this type and user, whose id comes from
 * LogsRM.activitySeenNowLog.
 */
@file:JvmName("ActivitiesAUDaoKt")

package fma.appdata.room.dao

import androidx.lifecycle.LiveData

import fma.app.enums.ActivityTypes
import fma.appdata.room.tables.LogsRM

fun ActivitiesAUDao.getNewActivityCount(userPk: Long, type: ActivityTypes): LiveData<Int> {
    return getNewActivityCount(userPk, type, LogsRM.activitySeenNowLog(type, userPk).logId)
}
