/*
 * Reports whether the device has a connected network by asking ConnectivityManager through
 * App.instance; a null active network gives false.
 */
package fma.app.util

import android.content.Context
import android.net.ConnectivityManager
import app.falcon.App

object NetworkUtil {

    /** True while the device has a connected network. */
    @JvmStatic
    fun isConnected(): Boolean {
        val manager = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
