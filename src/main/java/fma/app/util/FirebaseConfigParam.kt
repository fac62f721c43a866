/*
 * Typed remote-config parameters: each nested object fixes a key, the Class to convert into and a
 * fallback value. Reading value fetches the key's string from App.instance.mFirebaseRemoteConfig
 * and converts it according to that Class. A blank or unconvertible remote string yields the
 * object's default. The sealed class with a private constructor limits the parameters to the
 * objects declared here.
 */
package fma.app.util

import app.falcon.App
import fma.app.billing.InAppSKUConstants
import fma.app.models.BuyProDialogCustomizationInfo
import java.util.concurrent.TimeUnit

sealed class FirebaseConfigParam<T> private constructor(
    private val paramName: String,
    private val valueType: Class<T>,
    private val defaultValue: T
) {
    object ProDialogButtonTypeParam : FirebaseConfigParam<String>(
        "proDialogButtonType",
        String::class.java,
        "home_page_float_bt"
    )

    object FPagingTrialParam : FirebaseConfigParam<Int>(
        "fPagingTrial",
        Int::class.java,
        3
    )

    object FreeTrackUserCountLimitParam : FirebaseConfigParam<Int>(
        "freeTrackUserCountLimit",
        Int::class.java,
        1
    )

    object FreeTrackActivityCountParam : FirebaseConfigParam<Int>(
        "freeTrackActivityCount",
        Int::class.java,
        1
    )

    object BuyProCustomizationParam : FirebaseConfigParam<BuyProDialogCustomizationInfo>(
        "buyProCustomization",
        BuyProDialogCustomizationInfo::class.java,
        BuyProDialogCustomizationInfo()
    )

    object FreeProfilePostSortLimitParam : FirebaseConfigParam<Int>(
        "freeProfilePostSortLimit",
        Int::class.java,
        50
    )

    object InAppPurchaseSkusParam : FirebaseConfigParam<InAppSKUConstants.InAppPurchaseSkus>(
        "inAppPurchaseSkus",
        InAppSKUConstants.InAppPurchaseSkus::class.java,
        InAppSKUConstants.InAppPurchaseSkus()
    )

    object AppUserPostCountParam : FirebaseConfigParam<Int>(
        "appUserPostCount",
        Int::class.java,
        200
    )

    object FirstDayNotificationMinutesParam : FirebaseConfigParam<Int>(
        "firstDayNotificationMinutes",
        Int::class.java,
        60
    )

    object TrackPostCountParam : FirebaseConfigParam<Int>(
        "trackPostCount",
        Int::class.java,
        180
    )

    /**
     * The default is two minutes in milliseconds, 120000; a remote value is read as a raw Long
     * with no unit conversion.
     */
    object TrackNewWaitTimeParam : FirebaseConfigParam<Long>(
        "trackNewWaitTime",
        Long::class.java,
        TimeUnit.MINUTES.toMillis(2)
    )

    object TrackMaxUserCountParam : FirebaseConfigParam<Int>(
        "trackMaxUserCount",
        Int::class.java,
        5
    )

    object FbLogItemIdParam : FirebaseConfigParam<Int>(
        "fbLogItemId",
        Int::class.java,
        1
    )

    object FixViewerCountsParam : FirebaseConfigParam<Int>(
        "fixViewerCounts",
        Int::class.java,
        1
    )

    object StatsRefreshPostCountParam: FirebaseConfigParam<Int>(
        "statsRefreshPostCount",
        Int::class.java,
        100
    )

    object StatsRefreshPostLikersCountParam: FirebaseConfigParam<Int>(
        "statsRefreshPostLikersCount",
        Int::class.java,
        30
    )

    /**
     * There is no caching: each read queries remote config again.
     */
    val value: T get() {
        val paramValue: String? = App.instance.mFirebaseRemoteConfig.getString(paramName)
        /**
         * An empty or whitespace-only string falls back to defaultValue.
         */
        if (paramValue.isNullOrBlank()) return defaultValue
        try {
            // Int and Long are matched by Class equality; for an Int key a remote "7" gives 7,
            // while "7.5" throws NumberFormatException, which the catch below turns into the
            // default.
            return if (valueType == Int::class.java) paramValue.toInt() as T
            else if (valueType == Long::class.java) paramValue.toLong() as T
            else when(valueType) {
                // Strings are returned as they are. Any other type is handed to
                // MediaUtils.gson with valueType.
                String::class.java -> paramValue as T
                else -> MediaUtils.gson.fromJson(paramValue, valueType)
            }
        } catch (t: Throwable) {
            // Any parse or JSON failure is swallowed here, so a bad remote value never surfaces as
            // an exception from the conversion.
            return defaultValue
        }
    }
}
