/*
 * Request payload bundling several purchases; its hand-built map adds a "purchases" list of each
 * entry's token-and-sku map to the base device fields.
 */
package fma.app.callables.input

import androidx.annotation.Keep

@Keep
class PurchaseInputContainer(val purchases : List<PurchaseInputData>) : BaseInput() {

    override fun manualMap(): MutableMap<String, Any> {
        return super.manualMap().also {
            val purchaseList = arrayListOf<Map<String, String>>()
            purchases.forEach {
                purchaseList.add(it.manuealMap())
            }
            it["purchases"] = purchaseList
        }
    }
}
