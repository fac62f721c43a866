package fma.app.firestore.documents

/**
 * What a log document records.
 */
enum class LogType {
    REMOTE_FETCH_ERROR,
    REMOTE_FETCH_ERROR_NONFATAL,
    REFRESH_WORK_START,
    REFRESH_WORK_END
}
