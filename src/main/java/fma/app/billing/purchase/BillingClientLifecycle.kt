package fma.app.billing.purchase

import android.content.Context
import app.billing.purchase.acknowledgePurchases
import app.billing.purchase.getSkuDetail
import app.falcon.App
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import fma.app.activities.BaseActivity
import fma.app.billing.InAppSKUConstants
import fma.app.billing.PurchaseUtil
import fma.app.billing.SubscriptionUtil

/**
 * The app's Play Billing client, connecting when it is created. Once connected it loads the SkuDetails of the subscriptions and
 * donations into UserSession.purchasesLive and the account's purchases; every change of the
 * purchases is acknowledged, sent for verification and posted as UserSession.purchaseFlagLive.
 * Without a Play Store the connection fails and nothing is owned.
 */
class BillingClientLifecycle private constructor(context: Context) : PurchasesUpdatedListener,
    BillingClientStateListener {

    private val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    private val skuDetails = HashMap<String, SkuDetails>()

    /**
     * Every purchase Play reported, subscriptions and donations, in any state.
     */
    @Volatile
    var purchases: List<Purchase> = emptyList()
        private set

    /**
     * Connects; once connected it loads the SKU details and purchases again (remote config may
     * have added SKUs since).
     */
    fun startConnection() {
        if (billingClient.isReady) {
            load()
        } else {
            billingClient.startConnection(this)
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            load()
        }
    }

    private fun load() {
        querySkuDetails(BillingClient.SkuType.SUBS, InAppSKUConstants.subscriptionSkus)
        querySkuDetails(BillingClient.SkuType.INAPP, InAppSKUConstants.donationSkus)
        queryPurchases()
    }

    // A later startConnection connects again.
    override fun onBillingServiceDisconnected() {}

    /**
     * Where Play hands over new or changed purchases; those not among them are kept.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            val tokens = purchases.map { it.purchaseToken }
            handlePurchases(this.purchases.filterNot { it.purchaseToken in tokens } + purchases)
        }
    }

    /**
     * Purchases that are paid for, not pending.
     */
    fun ownedPurchases(): List<Purchase> {
        return purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
    }

    /**
     * Owned subscriptions: the purchases verification and restore are asked for.
     */
    fun restorablePurchases(): List<Purchase> {
        return ownedPurchases().filter { purchase ->
            purchase.skus.any { it in InAppSKUConstants.subscriptionSkus }
        }
    }

    // A donation (in-app product).
    fun launchPurchase(activity: BaseActivity, sku: String) {
        launch(activity, sku, BillingClient.SkuType.INAPP)
    }

    // A subscription.
    fun launchBillingFlow(activity: BaseActivity, sku: String) {
        launch(activity, sku, BillingClient.SkuType.SUBS)
    }

    /**
     * Without the SKU's details (not connected, unknown SKU) no flow starts.
     */
    private fun launch(activity: BaseActivity, sku: String, @BillingClient.SkuType type: String) {
        billingClient.getSkuDetail(sku, type, { details ->
            if (details != null) {
                val params = BillingFlowParams.newBuilder().setSkuDetails(details).build()
                billingClient.launchBillingFlow(activity, params)
            }
        })
    }

    private fun querySkuDetails(@BillingClient.SkuType type: String, skus: List<String>) {
        val params = SkuDetailsParams.newBuilder().setType(type).setSkusList(skus).build()
        billingClient.querySkuDetailsAsync(params) { billingResult, list ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                val all = synchronized(skuDetails) {
                    list.forEach { skuDetails[it.sku] = it }
                    HashMap(skuDetails)
                }
                App.instance.dataRepository.purchasesLive.postValue(all)
            }
        }
    }

    private fun queryPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { subsResult, subs ->
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { inAppResult, inApp ->
                if (subsResult.responseCode == BillingClient.BillingResponseCode.OK &&
                    inAppResult.responseCode == BillingClient.BillingResponseCode.OK
                ) {
                    handlePurchases(subs + inApp)
                }
            }
        }
    }

    private fun handlePurchases(all: List<Purchase>) {
        purchases = all
        billingClient.acknowledgePurchases(ownedPurchases().filter { !it.isAcknowledged })
        PurchaseUtil.processPurchases(restorablePurchases())
        App.instance.dataRepository.purchaseFlagLive.postValue(SubscriptionUtil.hasOwnedSku())
    }

    companion object {
        @Volatile
        private var instance: BillingClientLifecycle? = null

        fun getInstance(): BillingClientLifecycle {
            return instance ?: synchronized(this) {
                instance ?: BillingClientLifecycle(App.instance).also {
                    instance = it
                    it.startConnection()
                }
            }
        }
    }
}
