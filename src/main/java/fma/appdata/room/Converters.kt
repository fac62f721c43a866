/*
 * Room type converters that map Date to epoch milliseconds, BigDecimal to Double, and the
 * ActivityTypes and LogTypeRM enums to their string fields and back. Null maps to null except for
 * amounts: a null BigDecimal is stored as 0.0, and a null Double is read back as BigDecimal.ZERO.
 */
package fma.appdata.room

import androidx.room.TypeConverter

import fma.app.enums.ActivityTypes
import fma.appdata.room.tables.LogTypeRM

import java.math.BigDecimal
import java.util.Date

class Converters {

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return if (value != null) Date(value) else null
    }

    @TypeConverter
    fun bigDecimalToDouble(value: BigDecimal?): Double {
        return value?.toDouble() ?: 0.0
    }

    @TypeConverter
    fun doubleToBigDecimal(value: Double?): BigDecimal {
        return value?.let { BigDecimal.valueOf(value) } ?: BigDecimal.ZERO
    }

    @TypeConverter
    fun activityTypeToString(type: ActivityTypes?): String? {
        return type?.value

    }

    /**
     * Looks up the enum by its value field, so an unknown or null string gives null.
     */
    @TypeConverter
    fun stringToActivityType(type: String?): ActivityTypes? {
        return ActivityTypes.values().firstOrNull { it.value == type }
    }

    @TypeConverter
    fun logTypeToString(type: LogTypeRM?): String? {
        return type?.type

    }

    @TypeConverter
    fun stringToLogType(type: String?): LogTypeRM? {
        return LogTypeRM.values().firstOrNull { it.type == type }
    }

}
