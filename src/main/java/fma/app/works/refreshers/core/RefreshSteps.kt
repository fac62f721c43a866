package fma.app.works.refreshers.core

/**
 * The step a refresh has reached. The FAIL_ steps and ENDED_SUCCESS end it.
 */
enum class RefreshSteps {
    USER_INFO,
    LISTS,
    DB_PROCESS,
    FAIL_USER_INFO,
    FAIL_LIST,
    FAIL_PROCESS,
    ENDED_SUCCESS,
}
