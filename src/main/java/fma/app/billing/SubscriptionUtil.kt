package fma.app.billing

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.Purchase
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.purchase.BillingClientLifecycle
import fma.app.util.AppConfig
import fma.purchases.CallablesServices

/**
 * Utility functions for managing subscriptions.
 */
object SubscriptionUtil {

    /**
     * Shared preferences to store subscription information.
     */
    private val prefs: SharedPreferences =
        App.instance.getSharedPreferences("SubsUtil", Context.MODE_PRIVATE)

    /**
     * Gets the time a verification was last asked for the provided token.
     */
    private fun getAskTime(token: String): Long {
        // The prefix must match the key written in saveAskTime exactly, with no separator before
        // the token. The default 0 means no ask was recorded, so any timestamp later than
        // askInterval passes.
        return prefs.getLong(
            "setLatestSubscriptionVerificationAskTimeasdasd" + PurchaseUtil.sanitizeToken(
                token
            ), 0L
        )
    }


    /**
     * Gets the validation result for a subscription with the provided token.
     */
    private fun getValidationResult(token: String): Int {
        // -1 means no result is stored for this token. shouldVerify and isPendingOrValid treat it
        // as not yet validated. The key must match the one written in saveValidation.
        return prefs.getInt(
            "LatestSubscriptionVerificationasdasd_valid_" + PurchaseUtil.sanitizeToken(token),
            -1
        )
    }

    /**
     * Gets the verification time for a subscription with the provided token.
     */
    private fun getVerificationTime(token: String): Long {
        // The default 0 is only read when a validation result exists. With no result, the -1 check
        // in shouldVerify already allows verification.
        return prefs.getLong(
            "LatestSubscriptionVerificationasdasd_" + PurchaseUtil.sanitizeToken(token),
            0L
        )
    }

    /**
     * Shows a dialog to restore purchases.
     */
    fun showRestoreDialog(baseActivity: BaseActivity) {
        val purchases: List<Purchase> =
            App.instance.billingClientLifecycle.restorablePurchases()
        val cl = RestoreDialogListener(purchases)
        var isVerificationFailed = false

        // A single purchase with a stored result of 3 switches the dialog to the alternate
        // message, so the loop stops at the first match.
        for (purchase in purchases) {
            if (isInvalid(purchase.purchaseToken)) {
                isVerificationFailed = true
                break
            }
        }

        var msgId = baseActivity.getString(R.string.restore_subs_message)
        if (isVerificationFailed) {
            msgId = baseActivity.getString(R.string.restore_subs_message_1)
        }

        val builder: AlertDialog.Builder = AlertDialog.Builder(baseActivity)

        builder.setMessage(
            msgId
        )
        builder.setPositiveButton(R.string.restore, cl)
        builder.setNegativeButton(R.string.cancel, cl)
        builder.setCancelable(true)


        builder.show()
    }

    /**
     * A listener to handle clicks on the restore dialog.
     */
    private class RestoreDialogListener(private val list: List<Purchase>) :
        DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            // The negative button and cancelling do nothing. Only the positive button restores,
            // and it uses the list taken when the dialog was built.
            if (i == DialogInterface.BUTTON_POSITIVE) {
                CallablesServices.restoreSubscriptions(list)
            }
        }
    }

    /**
     * Whether the subscription with the provided token should be verified at [timeStamp].
     */
    fun shouldVerify(token: String?, timeStamp: Long): Boolean {
        // Re-sanitizing has no effect on a token that was already sanitized, since non-blank input
        // comes back unchanged.
        val sanitizedToken = PurchaseUtil.sanitizeToken(token)
        val verificationTime =
            getVerificationTime(sanitizedToken)

        var canVerifyByAskTime: Boolean

        // An interval of 0 turns off ask throttling. For example, with askInterval 60000 and the
        // last ask at 1000, a timestamp of 61000 gives 60000, which is not greater, so the result
        // is false; 61001 gives true.
        canVerifyByAskTime =
            AppConfig.askInterval == 0L || timeStamp - getAskTime(sanitizedToken) > AppConfig.askInterval

        var canVerifyByValidation: Boolean

        // A token never validated always passes this check, whatever its stored time.
        canVerifyByValidation =
            getValidationResult(sanitizedToken) == -1 || AppConfig.verificationInterval == 0L || timeStamp - verificationTime > AppConfig.verificationInterval

        // Verification needs both the ask interval and the validation interval to have elapsed.
        return canVerifyByAskTime && canVerifyByValidation
    }

    /**
     * Checks if the provided purchase token is invalid.
     */
    fun isInvalid(purchaseToken: String?): Boolean {
        val sanitizedToken: String = PurchaseUtil.sanitizeToken(
            purchaseToken
        )
        return getValidationResult(sanitizedToken) == 3
    }

    /**
     * Checks if the provided purchase token is valid.
     *
     * @param purchaseToken Purchase token.
     */
    fun isValid(purchaseToken: String?): Boolean {
        val sanitizedToken: String = PurchaseUtil.sanitizeToken(
            purchaseToken
        )
        return getValidationResult(sanitizedToken) == 1
    }

    /**
     * Checks if the provided purchase token has not been validated yet or is valid.
     */
    fun isPendingOrValid(purchaseToken: String?): Boolean {
        val sanitizedToken: String = PurchaseUtil.sanitizeToken(
            purchaseToken
        )
        return (getValidationResult(sanitizedToken) == -1
                || getValidationResult(sanitizedToken) == 1)
    }

    /**
     * Whether an owned subscription is pending verification or verified valid.
     */
    fun isPendingOrValid(): Boolean {
        return App.instance.billingClientLifecycle.restorablePurchases().any { isPendingOrValid(it.purchaseToken) }
    }

    /**
     * Checks if any owned purchase is for a known subscription SKU.
     */
    fun hasOwnedSku(): Boolean {
        val purchases: List<Purchase> =
            App.instance.billingClientLifecycle.ownedPurchases()
        return !purchases.isEmpty() && purchases.any {
            InAppSKUConstants.subscriptionSkus.contains(
                it.skus.firstOrNull()
            )
        }
    }

    /**
     * Saves the validation status of a purchase token.
     */
    fun saveValidation(
        token: String,
        validationResult: Int,
        timeStamp: Long?
    ) {
        val sanitizedToken: String = PurchaseUtil.sanitizeToken(
            token
        )
        val editor = prefs.edit()
        // Both keys go through one editor, so the time and the result are applied together. A null
        // timeStamp throws here before anything is written.
        editor.putLong("LatestSubscriptionVerificationasdasd_$sanitizedToken", timeStamp!!)
        editor.putInt("LatestSubscriptionVerificationasdasd_valid_$sanitizedToken", validationResult)
        editor.apply()
    }

    /**
     * Saves the verification ask time of a purchase token.
     */
    fun saveAskTime(
        token: String,
        timeStamp: Long?
    ) {
        val sanitizedToken: String = PurchaseUtil.sanitizeToken(
            token
        )
        val editor = prefs.edit()
        editor.putLong("setLatestSubscriptionVerificationAskTimeasdasd$sanitizedToken", timeStamp!!)
        editor.apply()
    }

    /**
     * Initiates a purchase flow for a specific SKU.
     */
    fun purchase(
        sku: String,
        activity: BaseActivity,
        billingClientLifecycle: BillingClientLifecycle
    ) {
        try {
            // Any exception from either call is only printed, so the caller is not told the flow
            // failed.
            billingClientLifecycle.ownedPurchases()
            App.instance.billingClientLifecycle.launchBillingFlow(activity, sku)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
