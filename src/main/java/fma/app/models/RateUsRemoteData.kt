/*
 * Holds three integer thresholds, counted in days and uses, for a rating prompt.
 */
package fma.app.models

import androidx.annotation.Keep

@Keep
data class RateUsRemoteData(
    val daysUntilPrompt: Int,
    val usesUntilPrompt: Int,
    val daysBeforeReminding: Int,
)
