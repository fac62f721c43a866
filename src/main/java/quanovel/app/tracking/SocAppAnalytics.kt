/*
 * Records the app's install referrer once and reports purchases to Firebase Analytics without
 * duplicates. A single instance is built through createInstance, which opens the preference store
 * right away and, when the store asks for it, connects to the Install Referrer service. An OK
 * response saves the referrer data, logs campaign events from it and passes it to the optional
 * listener. logPurchaseEvent uses the same store to skip transactions already recorded or dated
 * before first initialization. It then asks the injected EventLoggedChecker, on a coroutine,
 * before sending a purchase event and marking the transaction as recorded.
 */
package quanovel.app.tracking

import android.content.Context
import android.os.Bundle
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import quanovel.app.models.IRDataModel
import quanovel.app.prefs.SocAnalyticsPref

/**
 *
 * SocApp Analytics Class
 *
 * A class to log and track events
 * IR tracking and purchase event logging
 *
 */
class SocAppAnalytics private constructor(
    private val contextProvider: () -> Context,
    val analytics: FirebaseAnalytics,
    val irDataListener: ((IRDataModel?) -> Unit)?,
    private val checkEventLogged: EventLoggedChecker
) {


    /**
     * Assigned in initInstallReferrer; since the constructor is private and createInstance calls
     * that method right after construction, every instance has it set before irData or
     * logPurchaseEvent can run.
     */
    private lateinit var socPrefs: SocAnalyticsPref
    private lateinit var referrerClient: InstallReferrerClient
    /**
     * Transaction ids claimed during this process; entries are never removed, so a repeated id is
     * ignored until restart even if its first call was skipped by the time check.
     */
    private val pendingTransactions = mutableSetOf<String>()
    /**
     * Read from the preference store on each access rather than cached here, so it reflects
     * whatever IRSave stored.
     */
    val irData: IRDataModel? get() = socPrefs.IRData

    /**
     *
     * Singleton instance of the SocApp Analytics Class
     *
     */
    companion object {
        private lateinit var instance: SocAppAnalytics


        /**
         * Only the first call's arguments are used; later calls return the existing instance and
         * ignore their own provider, analytics, listener and checker.
         */
        fun createInstance(
            contextProvider: () -> Context,
            mFirebaseAnalytics: FirebaseAnalytics,
            irDataListener: ((IRDataModel?) -> Unit)? = null,
            checkEventLoggedProvider: EventLoggedChecker = object : EventLoggedChecker {
                // This default reports every event as already logged, so with it logPurchaseEvent
                // never sends a purchase event and only marks the transaction.
                override suspend fun isEventLogged(eventName: String): Boolean {
                    return true
                }
            },

            ): SocAppAnalytics {
            if (!::instance.isInitialized) {
                instance = SocAppAnalytics(
                    contextProvider = contextProvider,
                    analytics = mFirebaseAnalytics,
                    irDataListener = irDataListener,
                    checkEventLogged = checkEventLoggedProvider
                )
                instance.initInstallReferrer()
            }
            return instance
        }
    }


    /**
     *
     * Initialize Shared Preferences and Install Referrer client to track IR on first app open
     * Save and log IR data once the client is ready
     *
     */
    private fun initInstallReferrer() {
        socPrefs = SocAnalyticsPref.getInstance(contextProvider())
        referrerClient = InstallReferrerClient.newBuilder(contextProvider()).build()

        // The connection is opened only when the preference store says referrer data still needs
        // collecting; otherwise the client is built but never connected.
        if (socPrefs.needsToInitializeIR()) {
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        // Any exception from saving, logging or the listener marks the referrer as
                        // failed; a throw from the listener happens after IRSave has already run.
                        InstallReferrerResponse.OK -> try {
                            socPrefs.IRSave(referrerClient)
                            logCampaignEvents()
                            if (null != irDataListener) {
                                irDataListener.invoke(irData)
                            }
                        } catch (e: Throwable) {
                            socPrefs.IRFailed()
                        }

                        InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                           socPrefs.IRFailed()
                        }

                        InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                            socPrefs.IRFailed()
                        }
                    }
                    // Response codes other than the three handled leave the store untouched, but
                    // the connection is closed after every code.
                    referrerClient.endConnection()
                }

                // A dropped service connection marks the referrer as failed, with no reconnect
                // attempted here.
                override fun onInstallReferrerServiceDisconnected() {
                    socPrefs.IRFailed()
                }
            })
        }
    }

    /**
     *
     * Log campaign events (source, medium, campaign, term, and content) to [FirebaseAnalytics]
     *
     */

    private fun logCampaignEvents() {
        // With no stored referrer data nothing is logged.
        irData?.let {
            val bundle = Bundle().apply {
                putString("source", it.source) // utm_source
                putString("medium", it.medium) // utm_medium
                putString("campaign", it.campaign) // utm_campaign
                putString("term", it.utmTerm)
                putString("content", it.utmContent)
            }
            // The same bundle is sent twice, once as a custom "campaign_details" event and once as
            // the standard app-open event.
            analytics.logEvent("campaign_details", bundle)
            analytics.logEvent(
                FirebaseAnalytics.Event.APP_OPEN, bundle
            )
        }

    }
    /**
     *
     * Log purchase event to [FirebaseAnalytics]
     *
     */
    fun logPurchaseEvent(
        transactionTime: Long,
        transactionId: String,
        currency: String,
        value: Double,
        itemSku: String,
        itemName: String,
        itemCategory: String,
        itemVariant: String,
        itemBrand: String,
        itemPrice: Double,
        tax: Double = 0.0,
        shipping: Double = 0.0,
        affiliation: String? = "Google Store",
        logItemId: Boolean = false,
    ) {
        // Deduplication has two steps: the persisted record is checked first, and only if absent
        // is the id added to the in-memory set under its lock; add returns false for an id already
        // pending, so a second concurrent call with that id stops here.
        if (!socPrefs.isTransactionLogged(transactionId) &&
            synchronized(pendingTransactions) { pendingTransactions.add(transactionId) }
        ) {
            // Only purchases made after the first initialization are logged
            if (transactionTime > socPrefs.firstInitTime) {
                // Reached only for times strictly after firstInitTime: with firstInitTime 1000, a
                // transaction at 1000 skips this block and is never persisted as logged, while one
                // at 1500 gets here.
                GlobalScope.launch {
                    // The checker is a suspend call, so it runs inside the coroutine and
                    // logPurchaseEvent returns before any event is sent.
                    if (!checkEventLogged.isEventLogged(transactionId)) {
                        val item = Bundle().apply {
                            putString(
                                FirebaseAnalytics.Param.ITEM_ID, itemSku
                            )
                            putString(
                                FirebaseAnalytics.Param.ITEM_NAME,
                                itemName
                            )
                            putString(
                                FirebaseAnalytics.Param.ITEM_CATEGORY,
                                itemCategory
                            )
                            putString(
                                FirebaseAnalytics.Param.ITEM_VARIANT,
                                itemVariant
                            )
                            putString(
                                FirebaseAnalytics.Param.ITEM_BRAND,
                                itemBrand
                            )
                            // Quantity is fixed at 1 for the single item, with itemPrice as its
                            // price.
                            putLong(
                                FirebaseAnalytics.Param.QUANTITY,
                                1
                            )
                            putDouble(
                                FirebaseAnalytics.Param.PRICE,
                                itemPrice
                            )
                        }

                        val trackEvent= FirebaseAnalytics.Event.PURCHASE
                        analytics.logEvent(trackEvent) {
                            param(
                                FirebaseAnalytics.Param.TRANSACTION_ID,
                                transactionId
                            )
                            param(
                                FirebaseAnalytics.Param.AFFILIATION, affiliation
                            )
                            param(
                                FirebaseAnalytics.Param.CURRENCY,
                                currency
                            )
                            param(
                                FirebaseAnalytics.Param.VALUE, value
                            )
                            param(
                                FirebaseAnalytics.Param.TAX,
                                tax
                            )
                            param(
                                FirebaseAnalytics.Param.SHIPPING,
                                shipping
                            )
                            // With logItemId the SKU and name are also sent as top-level
                            // parameters alongside the items array.
                            if (logItemId) {
                                param(
                                    FirebaseAnalytics.Param.ITEM_ID,
                                    itemSku
                                )
                                param(
                                    FirebaseAnalytics.Param.ITEM_NAME,
                                    itemName
                                )
                            }
                            // The items array holds exactly the one item bundle built above.
                            val items: Array<Bundle> = arrayOf(item)
                            param(
                                FirebaseAnalytics.Param.ITEMS,
                                items
                            )
                        }
                    }
                    // Runs whether or not the checker reported the event as already logged, so
                    // either way the transaction is persisted and later calls stop at
                    // isTransactionLogged.
                    socPrefs.transactionLogged(transactionId)
                }
            }
        }
    }
}
