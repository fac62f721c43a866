/*
 * Supplies billing product ids for pro subscriptions and donations. Subscription ids for each
 * period come from the InAppPurchaseSkusParam config value, with two levels of fallback: a missing
 * value uses the InAppPurchaseSkus defaults, and a null field uses the same literal id.
 */
package fma.app.billing

import androidx.annotation.Keep
import fma.app.util.FirebaseConfigParam

object InAppSKUConstants {
    private enum class SubscriptionPeriod { MONTHLY, SIX_MONTH, YEARLY }

    private fun resolveSku(period: SubscriptionPeriod): String {
        val skus = FirebaseConfigParam.InAppPurchaseSkusParam.value ?: InAppPurchaseSkus()
        return when (period) {
            SubscriptionPeriod.MONTHLY -> skus.monthlySub ?: "fma_pro_month_v2"
            SubscriptionPeriod.SIX_MONTH -> skus.sixMonthSub ?: "fma_pro_6_month_v2"
            SubscriptionPeriod.YEARLY -> skus.yearlySub ?: "fma_pro_12_month_v2"
        }
    }

    /**
     * Built as a set, so a config id equal to a fixed one appears only once, and it is returned as
     * a list in insertion order.
     */
    val subscriptionSkus: List<String>
        get() = buildSet {
            add("fma_pro_month")
            add("fma_pro_12_month")
            add("fma_pro_6_month")
            add("fma_pro_month_v2")
            add("fma_pro_6_month_v2")
            add("fma_pro_12_month_v2")
            add("fma_pro_6_month_v3")
            add("fma_pro_12_month_v3")
            // When the config value is null, the !! throws and runCatching swallows it, so only
            // the fixed ids are returned.
            runCatching { addAll(FirebaseConfigParam.InAppPurchaseSkusParam.value!!.list) }
        }.toList()

    fun getMonthlySku(): String = resolveSku(SubscriptionPeriod.MONTHLY)
    fun getSixMonthSku(): String = resolveSku(SubscriptionPeriod.SIX_MONTH)
    fun getYearlySku(): String = resolveSku(SubscriptionPeriod.YEARLY)

    val donationSkus: List<String>
        get() = listOf(
            "fma_donate_1",
            "fma_donate_3",
            "fma_donate_5",
            "fma_donate_10",
        )

    @Keep
    data class InAppPurchaseSkus(
        val monthlySub: String? = "fma_pro_month_v2",
        val sixMonthSub: String? = "fma_pro_6_month_v2",
        val yearlySub: String? = "fma_pro_12_month_v2",
        val extraSkus: List<String> = emptyList()
    ) {
        // Null periods become blank strings and blank entries are then dropped. For example, a
        // null sixMonthSub with extraSkus ["x"] gives [monthlySub, yearlySub, "x"].
        val list: List<String>
            get() = mutableListOf(monthlySub ?: "", sixMonthSub ?: "", yearlySub ?: "")
                .apply { addAll(extraSkus) }.filter { it.isNotBlank() }
    }
}
