/*
 * Request payload for an analytics event check that adds eventId to the base device fields.
 */
package fma.app.callables.input

import androidx.annotation.Keep

@Keep
class AnalyticsEventCheckInput(val eventId: String) : BaseInput() {
    override fun manualMap(): MutableMap<String, Any> {
        val map = super.manualMap()
        map["eventId"] = eventId
        return map
    }
}
