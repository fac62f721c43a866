package fma.appdata.room.tables

/**
 * Kind of a LogsRM row. type is the text stored in the LogsRM.type column (see Converters).
 */
enum class LogTypeRM(val type: String) {
    ACTIVITY_LAST_SEEN("1"),
    LOGGED_OUT("2"),
}
