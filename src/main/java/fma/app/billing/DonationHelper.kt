/*
 * Maps donation amounts 1, 3, 5 and 10 to product ids, and any other amount to the 1 id, then
 * launches that purchase through the app's billing client.
 */
package fma.app.billing

import app.falcon.App
import fma.app.activities.BaseActivity

object DonationHelper {
    fun purchaseDonation(amount: Int, activity: BaseActivity) {
        val skuId: String
        skuId = when (amount) {
            1 -> "fma_donate_1"
            3 -> "fma_donate_3"
            5 -> "fma_donate_5"
            10 -> "fma_donate_10"
            else -> "fma_donate_1"
        }
        App.instance.billingClientLifecycle.launchPurchase(activity, skuId)
    }
}
