/*
 * Stores per-account log rows in the Room table LogsRM, each tagged with a LogTypeRM. The
 * companion factories build ids from the account pk, an underscore and a type suffix, so repeated
 * logs of one kind for one account share a key, which activityType reads back.
 */
package fma.appdata.room.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import fma.app.enums.ActivityTypes
import fma.app.util.MediaUtils

@Entity(tableName = "LogsRM")
data class LogsRM(

    @PrimaryKey
    val logId: String = MediaUtils.randomString(10),

    val pk: Long,
    val type: LogTypeRM,

    val message: String? = null,
    val object1: String? = null,
    val object2: String? = null,
    val number1: Int? = null,
    val number2: Int? = null,
    val json: String? = null,

    @ColumnInfo(index = true)
    val creationTime: Long = System.currentTimeMillis(),
    @ColumnInfo(index = true)
    val updateTime: Long = System.currentTimeMillis(),

) {

    // Only "last seen" logs carry an activity type, encoded after the "_" in the log id
    val activityType: ActivityTypes?
        get() {
            return if (type == LogTypeRM.ACTIVITY_LAST_SEEN) {
                // With pk 42 and activity value v, the id is "42_v", so index 1 is v; an unmatched
                // value yields null.
                ActivityTypes.values().find { it.value == logId.split("_")[1] }
            } else null
        }

    companion object {

        /**
         * object1 repeats the activity value that is already in the id suffix.
         */
        fun activitySeenNowLog(type: ActivityTypes, pkLocal: Long): LogsRM {
            return LogsRM(
                logId = pkLocal.toString() + "_" + type.value,
                pk = pkLocal, type = LogTypeRM.ACTIVITY_LAST_SEEN,
                object1 = type.value
            )
        }

        /**
         * The suffix is the log type's own string, so activityType returns null for this row.
         */
        fun loggedOutLog(pk: Long): LogsRM {
            return LogsRM(
                logId = pk.toString() + "_" + LogTypeRM.LOGGED_OUT.type,
                pk = pk,
                type = LogTypeRM.LOGGED_OUT,
            )
        }
    }

}
