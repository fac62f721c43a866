/*
 * Sends analytics and subscription checks to Firebase callable functions. The analytics check is a
 * suspend call that waits for the callable result and maps it to an output object. Verify and
 * restore run in two stages. First, GeneralUtil.requestTime hands a time to a ResultCallback,
 * which turns each purchase into a sanitized token plus its first SKU. Then it asks Firebase for
 * the instance-id token, and the completion listener calls the server function with the assembled
 * container.
 */
package fma.purchases

import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import app.falcon.App
import fma.app.billing.PurchaseUtil
import fma.app.billing.SubscriptionUtil
import fma.app.callables.input.AnalyticsEventCheckInput
import fma.app.callables.input.PurchaseInputContainer
import fma.app.callables.input.PurchaseInputData
import fma.app.callables.output.AnalyticsEventCheckOutput
import fma.app.callbacks.ResultCallback
import fma.app.util.GeneralUtil
import fma.app.util.MediaUtils
import kotlinx.coroutines.tasks.await

class CallablesServices {

    companion object {

        /**
         * Returns whether the server reports the event for this bundle as saved; a blank id, a
         * null mapped output or any thrown error all yield true.
         */
        suspend fun callAnalyticEventLogged(bundleId: String): Boolean {
            if (bundleId.isBlank()) return true
            try {
                val output = App.instance.firebaseFunctions.getHttpsCallable(
                        "analytics-analyticsEventCheckCall")
                        .call(AnalyticsEventCheckInput(bundleId).manualMap())
                        .await()
                        .data
                        .let {
                            // The callable returns loosely typed data, so Gson serializes it back
                            // to JSON and parses it into AnalyticsEventCheckOutput rather than
                            // casting it.
                            MediaUtils.gson.fromJson(
                                    MediaUtils.gson.toJson(it),
                                    AnalyticsEventCheckOutput::class.java)
                        }
                return output?.eventSaved ?: true
            } catch (t: Throwable) {
                // on any failure the event is treated as already logged
                return true
            }
        }

        /**
         * An empty list skips the time request entirely, so no callback runs and no server call
         * happens.
         */
        fun verifySubscriptions(purchases: List<Purchase>) {
            if (purchases.isNotEmpty())
                GeneralUtil.requestTime(VerifyCallback(purchases))
        }

        fun restoreSubscriptions(purchases: List<Purchase>) {
            if (purchases.isNotEmpty())
                GeneralUtil.requestTime(RestoreCallback(purchases))
        }

        /**
         * Runs once the time is known: it records that time against each sanitized purchase token,
         * then builds the verification payload from the same tokens.
         */
        class VerifyCallback(private val purchases : List<Purchase>) : ResultCallback<Long> {
            override fun onResult(time: Long) {
                val subscriptionList = mutableListOf<PurchaseInputData>()
                purchases.forEach {
                    SubscriptionUtil.saveAskTime(
                            PurchaseUtil.sanitizeToken(it.purchaseToken), time)
                    // Only the first SKU of a purchase is sent; a purchase with no SKUs sends an
                    // empty string.
                    subscriptionList.add(PurchaseInputData(
                            PurchaseUtil.sanitizeToken(it.purchaseToken),
                            it.skus.firstOrNull().orEmpty()))
                }
                val subscriptionContainer = PurchaseInputContainer(
                        subscriptionList)

                // The server call waits on the instance-id lookup so the push token can travel in
                // the container.
                FirebaseInstanceId.getInstance().instanceId
                        .addOnCompleteListener(VerifyTokenListener(subscriptionContainer))
            }

            class VerifyTokenListener(private val subscriptionContainer :
                                      PurchaseInputContainer)
                : OnCompleteListener<InstanceIdResult> {
                /**
                 * The token is attached only when the task succeeded with a non-null token; the
                 * verification call is made either way, so a failed lookup leaves
                 * notificationToken as it was.
                 */
                override fun onComplete(task: Task<InstanceIdResult>) {
                    if (task.isSuccessful) {
                        val result = task.result?.token
                        if (result != null) {
                            subscriptionContainer.notificationToken = result
                        }
                    }
                    App.instance.firebaseFunctions.getHttpsCallable(
                            "subsVerify-subsVerificationCall").call(
                            subscriptionContainer.manualMap())
                }
            }
        }

        /**
         * Same flow as VerifyCallback, but the delivered time is ignored and no ask time is saved;
         * the payload goes to the restore function instead.
         */
        class RestoreCallback(private val purchases : List<Purchase>) : ResultCallback<Long> {
            override fun onResult(time: Long) {
                val subscriptionList = purchases.map {
                    PurchaseInputData(PurchaseUtil.sanitizeToken(
                            it.purchaseToken), it.skus.firstOrNull().orEmpty())
                }
                val subscriptionContainer =
                        PurchaseInputContainer(subscriptionList)

                FirebaseInstanceId.getInstance().instanceId
                        .addOnCompleteListener(RestoreTokenListener(subscriptionContainer))
            }

            class RestoreTokenListener(private val subscriptionContainer :
                                       PurchaseInputContainer)
                : OnCompleteListener<InstanceIdResult> {
                override fun onComplete(task: Task<InstanceIdResult>) {
                    if (task.isSuccessful) {
                        val result = task.result?.token
                        if (result != null) {
                            subscriptionContainer.notificationToken = result
                        }
                    }
                    App.instance
                            .firebaseFunctions
                            .getHttpsCallable("subsVerify-subsRestoreCall")
                            .call(subscriptionContainer.manualMap())
                }
            }
        }

    }

}
