/*
 * Declares a suspending check of whether an event name has already been logged.
 */
package quanovel.app.tracking

interface EventLoggedChecker {
    suspend fun isEventLogged(eventName: String): Boolean
}
