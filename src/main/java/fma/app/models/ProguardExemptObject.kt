package fma.app.models

import androidx.annotation.Keep

/**
 * Base of the models read from JSON by field name, kept whole by the shrinker.
 */
@Keep
open class ProguardExemptObject
