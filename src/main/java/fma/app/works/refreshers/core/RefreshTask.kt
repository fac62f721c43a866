/*
 * Holds the user keys and mutable progress state for one refresh run.
 */
package fma.app.works.refreshers.core

abstract class RefreshTask(val appUserPk: Long, val relatedUserPk: Long) {
    var ended = false
    var step = RefreshSteps.USER_INFO
    abstract val refreshId: String
}
