@file:JvmName("LogsRMDaoKt")

package fma.appdata.room.dao

import fma.app.enums.ActivityTypes
import fma.appdata.room.tables.LogsRM

/**
 * The "last seen" logs of user pk for the given activity types; a type never seen has none.
 */
suspend fun LogsRMDao.getLastSeenLogs(pk: Long, types: List<ActivityTypes>): List<LogsRM> {
    return getLogs(types.map { LogsRM.activitySeenNowLog(it, pk).logId })
}

/**
 * The same, with the dao passed as the first argument.
 */
@JvmName("getLastSeenLogsOf")
suspend fun getLastSeenLogs(dao: LogsRMDao, pk: Long, types: List<ActivityTypes>): List<LogsRM> {
    return dao.getLastSeenLogs(pk, types)
}
