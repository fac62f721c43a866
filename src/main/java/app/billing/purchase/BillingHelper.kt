/*
 * Extension functions on the billing client. One sends an acknowledgement for each purchase in a
 * list and ignores the outcome. The other resolves details for one SKU, first from the
 * repository's cached map when allowed, otherwise through an asynchronous query, and always
 * reports to the callback.
 */
package app.billing.purchase

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import app.falcon.App

fun BillingClient.acknowledgePurchases(purchases: List<Purchase>?) {
    if (purchases == null) return
    purchases.forEach {purchase: Purchase ->
        val acknowledgePurchaseParamsBuilder = AcknowledgePurchaseParams.newBuilder()
        acknowledgePurchaseParamsBuilder.setPurchaseToken(purchase.purchaseToken)
        acknowledgePurchase(acknowledgePurchaseParamsBuilder.build()) {
            // The acknowledgement result is not handled
        }
    }
}

fun BillingClient.getSkuDetail(
    sku: String,
    @BillingClient.SkuType type: String,
    handler: (SkuDetails?) -> Unit,
    checkCache: Boolean = true
) {
    var skuDetails : SkuDetails? = null
    if (checkCache)
        // With checkCache set, a hit in the purchasesLive map keyed by sku goes straight to the
        // handler and skips the query.
        skuDetails = (if (type == BillingClient.SkuType.INAPP)App.instance.dataRepository.purchasesLive.value else App.instance.dataRepository.purchasesLive.value)?.get(sku)
    if (skuDetails != null) {
        handler(skuDetails)
    } else {
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(listOf(sku))
            .setType(type)
        querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            val response = billingResult.responseCode
            if (response == 0 && skuDetailsList?.isNotEmpty() == true) {
                // findLast picks the last entry whose sku matches; if none matches, the handler
                // still runs, with null.
                skuDetails = skuDetailsList.findLast { it.sku == sku }
                handler(skuDetails)
            } else {
                handler(null)
            }
        }
    }
}
