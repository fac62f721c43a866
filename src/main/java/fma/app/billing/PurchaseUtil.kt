package fma.app.billing

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import com.android.billingclient.api.Purchase
import app.falcon.App
import fma.app.R
import fma.app.notification.NotificationHelper
import fma.app.util.GeneralUtil
import fma.app.util.MediaUtils
import fma.app.callbacks.ResultCallback
import fma.purchases.CallablesServices

class PurchaseUtil {
    companion object Helper {

        /**
         * Processes a list of purchases.
         *
         * The purchases that are due for verification are sent to be verified.
         */
        fun processPurchases(purchases: List<Purchase>) {
            // The check runs in RestoreCallback, which compares each purchase against the
            // timestamp it receives.
            GeneralUtil.requestTime(RestoreCallback(purchases))
        }

        /**
         * Sanitizes a purchase token, ensuring a valid value for further processing.
         *
         * This function takes a nullable string representing a purchase token and returns a
         * sanitized version suitable for internal use. If the input token is null or blank, it
         * returns a fixed value indicating an invalid token. This allows for clear
         * distinction between valid tokens and invalid or missing ones during processing
         */
        fun sanitizeToken(purchaseToken: String?): String {
            // Every null or blank token maps to the same key, so all such purchases share one
            // stored result and one ask time.
            return if (purchaseToken.isNullOrBlank()) {
                "invalid_token"
            } else purchaseToken
        }

        /**
         * Handles a message containing information about subscription status.
         *
         * The validation results of the tokens in the message are stored and the user is
         * notified when a token is totally invalid.
         */
        fun handleRemoteMessage(remoteMessage: String) {
            GeneralUtil.requestTime(VerifyCallback(remoteMessage))
        }

        /**
         * A class that implements the ResultCallback interface for the given purchases.
         *
         * The purchases that should be verified at the received time are sent for verification.
         */
        class RestoreCallback(private val purchases: List<Purchase>) :
            ResultCallback<Long?> {
            override fun onResult(timeStamp: Long?) {
                val toVerify: MutableList<Purchase> =
                    ArrayList()
                for (purchase in purchases) {
                    val token: String = sanitizeToken(purchase.purchaseToken)
                    if (SubscriptionUtil.shouldVerify(
                            token,
                            timeStamp!!
                        )
                    ) {
                        toVerify.add(purchase)
                    }
                }
                // The service is only called when at least one purchase is due for verification.
                if (toVerify.isNotEmpty()) {
                    CallablesServices.verifySubscriptions(toVerify)
                }
            }
        }

        /**
         * A class that implements the ResultCallback interface for handling subscription verification.
         *
         * This class receives a subscription notification message and saves the validation of
         * each of its tokens, updating the subscription state or showing a notification.
         */
        class VerifyCallback(private val token: String) :
            ResultCallback<Long?> {
            override fun onResult(timeStamp: Long?) {
                val notificationModel: SubscriptionNotificationModel =
                    MediaUtils.gson.fromJson(token, SubscriptionNotificationModel::class.java)
                var hasInvalid = false
                var allInvalid = false
                for (information in notificationModel.tokens) {
                    // Both flags accumulate over all tokens. allInvalid becomes true as soon as
                    // any single token is totally invalid.
                    hasInvalid = hasInvalid || !information.isValid()
                    allInvalid = allInvalid || information.isTotallyInValid
                    // Every token is saved with the same timestamp, including tokens that come
                    // after an invalid one.
                    SubscriptionUtil.saveValidation(
                        sanitizeToken(
                            information.purchaseToken
                        ),
                        information.validation,
                        timeStamp
                    )
                }

                App.instance.trackPurchases()

                if (hasInvalid) {
                    // Subscription state is recomputed from owned SKUs only when at least one
                    // token was not valid.
                    App.instance.dataRepository.purchaseFlagLive.postValue(SubscriptionUtil.hasOwnedSku())
                }

                if (allInvalid) {
                    //go to gp..
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + GeneralUtil.packageName
                    )
                    val pendingIntent = PendingIntent.getActivity(
                        App.instance, 0, intent, 0
                    )
                    NotificationHelper.showNotificationWithIntent(
                        404, R.drawable.notification_alert, R.string.warning_header,
                        App.instance.getString(R.string.check_your_app_source),
                        pendingIntent
                    )
                }
            }
        }
    }
}
