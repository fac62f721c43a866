/*
 * Starts the app's shared services once per process and keeps them on one App object, reached
 * through App.instance. onCreate sets up analytics, Remote Config, the database, a local caching
 * proxy for media, the API client, billing, an analytics wrapper and a review prompter, then
 * refreshes periodic notification work. Work that needs Remote Config values waits in
 * initDeferred, which runs after a fetch and activation finish, whatever their result, and reads
 * fields that onCreate has already set. WorkManager takes its executor from the same AppExecutors,
 * and trackPurchases joins billing purchases with stored SKU details to log purchase events.
 */
package app.falcon

import android.content.Context
import android.content.Intent
import androidx.work.Configuration
import com.bumptech.glide.Glide
import com.danikula.videocache.HttpProxyCacheServer
import com.facebook.FacebookSdk
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import fma.accounts.UserSession
import fma.app.R
import fma.app.billing.purchase.BillingClientLifecycle
import fma.app.firestore.FirestoreCollections
import fma.app.notification.NotificationHelper
import fma.app.util.AppConfig
import fma.app.util.CacheUtil
import fma.app.util.FirebaseConfigParam
import fma.app.util.GeneralUtil
import fma.app.works.launcher.NotificationWorkScheduler
import fma.appdata.room.AppDatabase
import fma.appdata.sharedpref.models.AppContextSPData
import app.implementations.RequestErrorListener
import fma.purchases.CallablesServices
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Locale
import quanovel.app.tracking.EventLoggedChecker
import quanovel.app.tracking.SocAppAnalytics
import app.review.ReviewPrompter
import app.network.ApiClientManager
import app.net.api.ContextProvider

class App : androidx.multidex.MultiDexApplication(), Configuration.Provider {

    lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig
    lateinit var executors: AppExecutors
        private set
    lateinit var fireStoreController: FirestoreCollections
        private set
    lateinit var socRateManager: ReviewPrompter
        private set
    lateinit var dataRepository: UserSession
        private set
    lateinit var falconApiController: ApiClientManager
        private set
    lateinit var proxyCacheServer: HttpProxyCacheServer
        private set
    lateinit var mFirebaseAnalytics: FirebaseAnalytics
    lateinit var firebaseFunctions: FirebaseFunctions
        private set
    private lateinit var firebaseMessaging: FirebaseMessaging

    lateinit var billingClientLifecycle: BillingClientLifecycle
        private set

    private lateinit var socAppAnalytics: SocAppAnalytics
    @Volatile
    lateinit var database: AppDatabase
        private set

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, because the context providers given to ApiClientManager,
        // SocAppAnalytics and ReviewPrompter read instance each time they are called rather than
        // capturing this.
        instance = this
        // FirebaseInitProvider does this first where providers run; an initialised app is kept.
        FirebaseApp.initializeApp(this)

        initReferrerTracking()

        executors = AppExecutors()
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettingsBuilder = FirebaseRemoteConfigSettings.Builder()
        // Any build version other than 105 uses a minimum fetch interval of 0, so each launch asks
        // the server; 105 lets cached values live for 3600 seconds.
        val cacheInterval: Long = if (GeneralUtil.buildVersion() != 105) 0 else 3600
        configSettingsBuilder.setMinimumFetchIntervalInSeconds(cacheInterval)
        val configSettings = configSettingsBuilder.build()
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // onComplete fires on success and on failure, so activate and then initDeferred run even
        // when the fetch fails; these listeners have no executor and run on the main thread, so
        // they start only after onCreate has returned and set every field initDeferred reads.
        mFirebaseRemoteConfig.fetch()
            .addOnCompleteListener(object : OnCompleteListener<Void> {
                override fun onComplete(task: Task<Void>) {
                    mFirebaseRemoteConfig.activate()
                        .addOnCompleteListener(object : OnCompleteListener<Boolean> {
                            override fun onComplete(task: Task<Boolean>) {
                                initDeferred()
                            }
                        })
                }
            })
        firebaseFunctions = FirebaseFunctions.getInstance()
        // The field is volatile, so other threads reading it see the assigned database reference.
        database = AppDatabase.getDatabase(this)
        fireStoreController = FirestoreCollections()
        dataRepository = UserSession
        GeneralUtil.resetUserData(null)
        // proxy
        val proxyCacheBuilder : HttpProxyCacheServer.Builder = HttpProxyCacheServer.Builder(this)
        proxyCacheBuilder.cacheDirectory(CacheUtil.cacheDirectory(this)) // cache directory
        proxyCacheBuilder.maxCacheSize((100 * 1024 * 1024).toLong()) // 100M cache size
        proxyCacheBuilder.fileNameGenerator(CacheUtil.FileNameGenerator()) // cache file name generator
        proxyCacheServer = proxyCacheBuilder.build()

        // The shared formatter uses the device's default locale; the pattern gives year-month-day
        // followed by 24-hour time.
        GeneralUtil.dateFormat = SimpleDateFormat("yyyy'-'MM'-'dd HH:mm:ss", Locale.getDefault())
        val appContextSpData: AppContextSPData =
            dataRepository.appContextSpData
        val id : Long =
            appContextSpData.deviceIdHash
        // Crashlytics reports are keyed by the decimal string of the device id hash, so a hash of
        // 42 becomes "42".
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(java.lang.String.valueOf(id))

        // A stored version below 105 is raised to 105; a higher stored value is left alone.
        if (GeneralUtil.storedVersion() < 105) {
            val versionFromPrefs = GeneralUtil.storedVersion()

            GeneralUtil.setStoredVersion(105)


        }

        // ApiClientManager is an object; also initialises it with a lazy context provider and the
        // request error listener, then assigns it to the field.
        falconApiController = ApiClientManager.also {
            it.initialize(
                ContextProvider<Context> { instance },
                RequestErrorListener()
            )
        }

        firebaseMessaging = FirebaseMessaging.getInstance()
        NotificationHelper.createChannels()

        // The !! makes startup throw if getInstance returns null.
        billingClientLifecycle = BillingClientLifecycle
            .getInstance()!!


        socAppAnalytics = SocAppAnalytics.createInstance(
            {
                instance
            },
            mFirebaseAnalytics,
            checkEventLoggedProvider = object : EventLoggedChecker {
                // The checker suspends on a callable service call and returns its Boolean as the
                // answer for eventId.
                override suspend fun isEventLogged(eventId: String): Boolean {
                    return CallablesServices.callAnalyticEventLogged(eventId)
                }
            })

        // These three numbers are only starting values: initDeferred overwrites minDaysInstalled,
        // minAppOpens and daysBetweenPrompts with the values from AppConfig.getRateUsData.
        socRateManager = ReviewPrompter.getOrCreate(
            { instance },
            3,
            10,
            2
        )

        NotificationWorkScheduler.refreshPeriodicWork()
    }

    /**
     * WorkManager reads this when it initialises; it uses executors, so it must not run before
     * onCreate has assigned it. Workers run on the 20-thread background pool and log at INFO and
     * above.
     */
    override fun getWorkManagerConfiguration(): Configuration {
        val builder = Configuration.Builder()
        builder.setExecutor(executors.backgroundExecutor)
        builder.setMinimumLoggingLevel(android.util.Log.INFO)
        return builder.build()
    }


    /**
     * Logs one purchase event for each billing purchase whose first SKU has details in
     * purchasesLive; purchases with no matching details, or a null map, log nothing.
     */
    fun trackPurchases() {
        for (purchase in billingClientLifecycle.purchases) {
            val skuDetailsMap = dataRepository.purchasesLive.value
            // Micros become currency units through a Float whose string goes into BigDecimal,
            // keeping the short decimal form rather than the binary expansion, then the value is
            // floored to two places: 4990000 micros gives 4.99f, then "4.99", then 4.99.
            skuDetailsMap?.get(purchase.skus[0])?.let { skuDetails ->
                val price = BigDecimal((skuDetails.priceAmountMicros / 1000000f).toString())
                    .setScale(2, RoundingMode.FLOOR).toDouble()
                // The price is passed twice; the last flag is true only when FbLogItemIdParam
                // holds a value above zero.
                socAppAnalytics.logPurchaseEvent(
                    purchase.purchaseTime,
                    purchase.orderId,
                    skuDetails.priceCurrencyCode,
                    price,
                    skuDetails.sku,
                    skuDetails.title,
                    "gpsubs",
                    "sub",
                    "gp",
                    price,
                    0.0,
                    0.0,
                    null,
                    FirebaseConfigParam.FbLogItemIdParam.value > 0
                )
            }
        }
    }

    /**
     * Every step is inside one try, so a Throwable is logged and skips all the steps after it but
     * does not crash the app.
     */
    private fun initDeferred() {
     try {
          GeneralUtil.initialize()

          // The FacebookSdk calls run only when an app id is configured.
          if (!AppConfig.getFacebookAppId().isNullOrBlank()) {
              FacebookSdk.setApplicationId(AppConfig.getFacebookAppId())
              FacebookSdk.setAutoInitEnabled(true)
              FacebookSdk.fullyInitialize()
              FacebookSdk.sdkInitialize(this)
              FacebookSdk.setAutoLogAppEventsEnabled(true)
          }

          subscribeTopics()

          val (minDaysInstalled, minAppOpens, daysBetweenPrompts) = AppConfig.getRateUsData()
          socRateManager.minDaysInstalled = minDaysInstalled
          socRateManager.minAppOpens = minAppOpens
          socRateManager.daysBetweenPrompts = daysBetweenPrompts


          // preload pro dialog content
          AppConfig.getProDialogContent().list.forEach {
              // Each URL is downloaded into Glide's cache without decoding; submit returns at once
              // and the futures are never awaited.
              Glide.with(this).downloadOnly().load(it.url).submit()
          }

          val inAppPurchaseSkus = FirebaseConfigParam.InAppPurchaseSkusParam.value
          // With extra SKUs configured, billing loads the SKU details again to include them.
          if (!inAppPurchaseSkus.extraSkus.isNullOrEmpty()) {
              billingClientLifecycle.startConnection()
          }

      } catch (t: Throwable) {
          android.util.Log.e("App", "Deferred initialization failed", t)
      }
    }

    /**
     * A topic is marked only after a successful subscription, so failed topics are tried again on
     * a later run; an exception for one topic is swallowed and the loop goes on to the next.
     */
    private fun subscribeTopics() {
        val topics = AppConfig.getTopics()
        topics.forEach {
            try {
                if (!GeneralUtil.isTopicSubscribed(it)) {
                    firebaseMessaging.subscribeToTopic(it)
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                GeneralUtil.markTopicSubscribed(it)
                            }
                        }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Asks Play services to update the device security provider in the background; both callbacks
     * ignore the outcome, and any throw is swallowed so startup continues.
     */
    private fun initReferrerTracking() {
        try {
            com.google.android.gms.security.ProviderInstaller.installIfNeededAsync(this, object : com.google.android.gms.security.ProviderInstaller.ProviderInstallListener {
                override fun onProviderInstalled() {
                }

                override fun onProviderInstallFailed(i: Int, intent: Intent?) {
                }
            })
        } catch (e: Throwable) {
        }
    }

    companion object {
        /**
         * onCreate replaces this with the running application object; the context providers depend
         * on that having happened before they are called.
         */
        var instance: App = App()
            private set
    }
}
