package fma.app.util

import app.falcon.App
import fma.app.models.AppInfosContainer
import fma.app.models.HomePageInfoOverLay
import fma.app.models.InteractionParameters
import fma.app.models.ProDialogInfoContainer
import fma.app.models.RandomnessSettings
import fma.app.models.RateUsRemoteData
import fma.app.models.RefreshCautionInfo
import fma.app.models.SplashPopup
import fma.app.models.WalkthroughInfoContainer
import java.util.concurrent.TimeUnit

/**
 * The remote config values, each read by its key (defaults in R.xml.remote_config_defaults). JSON
 * values are read into the fma.app.models classes. A blank value, or one that does not parse,
 * gives the default written here, the same as the XML's.
 */
object AppConfig {

    private fun string(key: String): String = App.instance.mFirebaseRemoteConfig.getString(key)

    private fun long(key: String, default: Long): Long = string(key).trim().toLongOrNull() ?: default

    private fun int(key: String, default: Int): Int = string(key).trim().toIntOrNull() ?: default

    private fun flag(key: String, default: Boolean): Boolean = string(key).trim().toBooleanStrictOrNull() ?: default

    private fun <T> json(key: String, type: Class<T>): T? =
        try {
            MediaUtils.gson.fromJson(string(key), type)
        } catch (t: Throwable) {
            null
        }

    /** Least time (ms) between two verification requests for one purchase token; 0 = no wait. */
    val askInterval: Long get() = long("askInterval", TimeUnit.HOURS.toMillis(1))

    /** How long (ms) a verification result stands before the token is verified again; 0 = always. */
    val verificationInterval: Long get() = long("verificationInterval", TimeUnit.DAYS.toMillis(1))

    /** Most lookups a refresh keeps pending at once for blocker and profile-viewer checks. */
    val requestLimit: Int get() = int("requestLimit", 10)

    /** How recent (ms) an interaction must be for the profile-viewer lookup. */
    val profileViewerWindowMillis: Long get() = long("profileViewerWindowMillis", TimeUnit.DAYS.toMillis(3))

    fun actionSpamCooldownMinutes(): Long = long("actionSpamCooldownMinutes", 60)

    fun getFacebookAppId(): String? = string("facebookAppId").ifBlank { null }

    fun getRateUsData(): RateUsRemoteData = json("rateUsData", RateUsRemoteData::class.java) ?: RateUsRemoteData(3, 10, 2)

    /** The pages of the buy-pro dialog; empty unless the remote content is consistent. */
    fun getProDialogContent(): ProDialogInfoContainer =
        json("proDialogContent", ProDialogInfoContainer::class.java)
            ?.takeIf { runCatching { it.isConsistent() }.getOrDefault(false) }
            ?: ProDialogInfoContainer.emptyInstance()

    /** Messaging topics to subscribe to, a JSON array of names. */
    fun getTopics(): List<String> = json("topics", Array<String>::class.java)?.toList() ?: emptyList()

    @JvmStatic
    fun getFirstClientValue(): String = string("firstClientValue")

    @JvmStatic
    fun getSecondClientValue(): String = string("secondClientValue")

    @JvmStatic
    fun getThirdClientValue(): String = string("thirdClientValue")

    @JvmStatic
    fun getFourthClientValue(): String = string("fourthClientValue")

    /** "N" blocks this version with the version-mismatch dialog. */
    @JvmStatic
    fun getVersionStatus(): String = string("versionStatus").ifBlank { "Y" }

    @JvmStatic
    fun getVersionMismatchMessage(): String? = string("versionMismatchMessage")

    @JvmStatic
    fun getWalkthroughInfo(): WalkthroughInfoContainer? = json("walkthroughInfo", WalkthroughInfoContainer::class.java)

    @JvmStatic
    fun getSplashPopup(): SplashPopup? = json("splashPopup", SplashPopup::class.java)

    /** "P" skips the walkthrough. */
    @JvmStatic
    fun getUserType(): String = string("userType")

    /** "P" turns off the list toolbar's refresh menu. */
    fun getPlanType(): String = string("planType")

    /** "P" turns off account switching and the toolbar menu. */
    fun getScreen(): String = string("screen")

    fun getAppInfos(): AppInfosContainer = json("appInfos", AppInfosContainer::class.java) ?: AppInfosContainer(emptyList())

    fun getHomePageInfoOverlay(): HomePageInfoOverLay? = json("homePageInfoOverlay", HomePageInfoOverLay::class.java)

    fun getInteractionParameters(): InteractionParameters =
        json("interactionParameters", InteractionParameters::class.java) ?: InteractionParameters()

    fun randomnessSettings(): RandomnessSettings = json("randomnessSettings", RandomnessSettings::class.java) ?: RandomnessSettings()

    /** Limits above which refreshing an account is cautioned or refused; no limits by default. */
    fun getRefreshCautionInfo(): RefreshCautionInfo = json("refreshCautionInfo", RefreshCautionInfo::class.java) ?: RefreshCautionInfo()

    /** The same limits for adding a tracked user. */
    fun trackerCautionInfo(): RefreshCautionInfo =
        (json("trackerCautionInfo", RefreshCautionInfo::class.java) ?: RefreshCautionInfo()).apply { forTracker = true }

    /** A stats row younger than this (ms) is not written again. */
    fun statsCacheMillis(): Long = long("statsCacheMillis", TimeUnit.HOURS.toMillis(6))

    /** Likers are recorded only for posts with at most this many likes. */
    fun getMaxTrackedLikeCount(): Long = long("maxTrackedLikeCount", 2000)

    /** A post older than this (ms) counts as old. */
    fun getOldPostAge(): Long = long("oldPostAge", TimeUnit.DAYS.toMillis(7))

    /** How long (ms) the stored counts of an old post are used before it is fetched again. */
    fun getOldPostRefreshInterval(): Long = long("oldPostRefreshInterval", TimeUnit.DAYS.toMillis(1))

    /** How long (ms) the stored counts of a newer post are used before it is fetched again. */
    fun getNewPostRefreshInterval(): Long = long("newPostRefreshInterval", TimeUnit.HOURS.toMillis(1))

    fun isDeletionEnabled(): Boolean = flag("deletionEnabled", true)

    fun isPeriodicWorkEnabled(): Boolean = flag("periodicWorkEnabled", true)

    fun isLogEnabled(): Boolean = flag("logEnabled", true)

    /** Most accounts that can be signed in at once. */
    fun getMaxUserCount(): Int = int("maxUserCount", 5)

    /** The FAQ page; without one the FAQ entries are hidden. */
    fun getFaqUrl(): String? = string("faqUrl").ifBlank { null }

    /** "Y" makes the start re-fetch every account, not only inconsistent ones. */
    fun getUpdateUserInfoFlag(): String = string("updateUserInfoFlag")

    /** Posts, likers and commenters fetched by a profile refresh. */
    fun getPageSize(): Int = int("pageSize", 30)
}
