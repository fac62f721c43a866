package fma.app.billing

import androidx.annotation.Keep
import fma.app.models.ProguardExemptObject

/**
 * The "subsVerify" push message: the verification result of each purchase token.
 */
@Keep
class SubscriptionNotificationModel : ProguardExemptObject() {
    val tokens: List<TokenInformation> = emptyList()
}
