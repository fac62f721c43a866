/*
 * Response of an analytics event check; eventSaved defaults to false when not given.
 */
package fma.app.callables.output

import androidx.annotation.Keep

@Keep
data class AnalyticsEventCheckOutput(val eventSaved: Boolean = false) : BaseOutput()
