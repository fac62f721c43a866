/*
 * Keeps the first launch time, the install referrer's read state and query string, and the ids of
 * purchase transactions already logged, in a preferences file written with COMMIT. The referrer
 * starts pending. IRSave stores the string and marks it saved, IRFailed marks a pending read
 * failed, and IRData parses the string only once it is saved. A transaction counts as logged when
 * its id maps to a nonzero time, which transactionLogged stores.
 */
package quanovel.app.prefs

import android.content.Context
import androidx.annotation.Keep
import com.android.installreferrer.api.InstallReferrerClient
import dev.fatihdogan.android.spreferences.SPreferences
import java.net.URLDecoder
import quanovel.app.models.IRDataModel

/**
 * Install referrer state and the purchase transactions already logged.
 */
@Keep
internal class SocAnalyticsPref private constructor(context: Context) :
    SPreferences(context, "socanalyticspref", SPreferences.SaveMode.COMMIT) {

    internal var firstInitTime: Long by longPref()

    // IR_PENDING until the referrer is saved or its read fails.
    private var irState: Int by intPref()

    // The referrer's query string, e.g. "utm_source=google-play&utm_medium=organic".
    private var irReferrer: String by stringPref()

    private val loggedTransactions: SPreferences.Map<Long> by SPreferences.MapDelegate(SPreferences.LongType())

    internal val IRData: IRDataModel?
        get() {
            if (irState != IR_SAVED) return null
            // Each pair splits at its first "=", so "a=b=c" gives a -> "b=c"; a piece without "="
            // is dropped, and a repeated key keeps its last value.
            val values = irReferrer.split("&").map { it.split("=", limit = 2) }.filter { it.size == 2 }
                .associate { it[0] to URLDecoder.decode(it[1], "UTF-8") }
            return IRDataModel(
                values["utm_source"],
                values["utm_medium"],
                values["utm_campaign"],
                values["utm_term"],
                values["utm_content"]
            )
        }

    internal fun needsToInitializeIR(): Boolean = irState == IR_PENDING

    internal fun IRSave(client: InstallReferrerClient) {
        // A null referrer is stored as "", which parses to no pairs, so IRData then gives all
        // fields null.
        irReferrer = client.installReferrer.installReferrer ?: ""
        irState = IR_SAVED
    }

    internal fun IRFailed() {
        // Only a pending read can fail, so a failure reported after IRSave keeps the saved
        // referrer.
        if (irState == IR_PENDING) irState = IR_FAILED
    }

    internal fun isTransactionLogged(transactionId: String): Boolean = loggedTransactions[transactionId] != 0L

    internal fun transactionLogged(transactionId: String) {
        loggedTransactions[transactionId] = System.currentTimeMillis()
    }

    init {
        // Zero means never stored, so only the first launch records the time.
        if (firstInitTime == 0L) {
            firstInitTime = System.currentTimeMillis()
        }
    }

    companion object {
        private const val IR_PENDING = 0
        private const val IR_SAVED = 1
        private const val IR_FAILED = 2

        private lateinit var instance: SocAnalyticsPref

        /**
         * The first call's context builds the only instance; contexts passed later are ignored.
         */
        fun getInstance(context: Context): SocAnalyticsPref {
            if (!::instance.isInitialized) {
                instance = SocAnalyticsPref(context)
            }
            return instance
        }
    }
}
