/*
 * Holds a purchase token and its validation code, which isValid (code 1) and isTotallyInValid
 * read; the default -1 satisfies neither.
 */
package fma.app.billing

import androidx.annotation.Keep
import fma.app.models.ProguardExemptObject

@Keep
class TokenInformation : ProguardExemptObject() {
    val purchaseToken: String = ""
    val validation = -1

    fun isValid(): Boolean {
        return validation == 1
    }

    val isTotallyInValid: Boolean
        // Validation codes 2, 6 and 7 count as totally invalid
        get() = validation == 2 || validation == 6 || validation == 7
}
