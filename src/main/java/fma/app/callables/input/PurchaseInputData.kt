/*
 * One purchase's token and sku, flattened to a two-entry string map for PurchaseInputContainer.
 */
package fma.app.callables.input

import androidx.annotation.Keep

@Keep
class PurchaseInputData(val purchaseToken : String, val sku : String) {
    fun manuealMap() : Map<String, String>{
        return mapOf("purchaseToken" to purchaseToken,"sku" to sku)
    }
}
