package fma.app.models

import androidx.annotation.Keep

/**
 * Remote settings of the interaction notifications: baseRandom is the chance (0 to 1) that a run
 * with nothing new posts the generic interaction notification; intervalHours is the least time
 * between two such notifications.
 */
@Keep
data class InteractionParameters(
    val baseRandom: Double = 0.1,
    val intervalHours: Int = 24,
)
