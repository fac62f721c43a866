/*
 * Reports a failed log save to Crashlytics, wrapping the cause; a null exception records nothing.
 */
package fma.app.util

import com.google.firebase.crashlytics.FirebaseCrashlytics

object LogSaveFailureHandler: (Exception?) -> Unit {

    override fun invoke(exception: Exception?) {
        exception?.let {
            FirebaseCrashlytics.getInstance().recordException(Exception("Cannot save log document.", it))
        }
    }
}
