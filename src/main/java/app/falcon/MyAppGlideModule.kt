/*
 * Sets Glide's network loading for the whole app through its generated module. When a proxy host
 * is set, registerComponents builds an OkHttp client that goes through that HTTP proxy, answers
 * proxy challenges with ProxyAuthInterceptor and adds HeaderInterceptor headers, then swaps
 * Glide's URL loader for it; otherwise Glide keeps its default loader.
 */
package app.falcon

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import app.net.headers.HeaderInterceptor

@GlideModule
class MyAppGlideModule : com.bumptech.glide.module.AppGlideModule() {

    /**
     * OkHttp calls this when the proxy answers with an authentication challenge; with a username
     * set it resends the request with a Basic Proxy-Authorization header built from username and
     * password, otherwise it returns the failed request unchanged.
     */
    class ProxyAuthInterceptor : Authenticator {
        override fun authenticate(route: Route?, response: Response): Request? {
            val proxyUsername: String = ""
            val proxyPassword: String = ""
            return if (proxyUsername.isNotBlank()) {
                val credential: String = Credentials.basic(proxyUsername, proxyPassword)
                response.request.newBuilder().header("Proxy-Authorization", credential).build()
            } else {
                response.request
            }
        }
    }

    override fun registerComponents(context: Context, glide : Glide, registry: Registry) {
        val proxyHost: String = ""
        val proxyPort: String = ""
        val proxy: Proxy? = if (proxyHost.isBlank()) {
            null
        } else {
            // toInt throws NumberFormatException when the port text is not a number, such as
            // "80a".
            Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxyHost, proxyPort.toInt()))
        }
        if (proxy != null) {
            // callTimeout caps the whole call at 300 seconds, even though connect and read allow
            // 1000 and 500 seconds; failed connections are not retried.
            val client: OkHttpClient =
                OkHttpClient.Builder()
                    .connectTimeout(1000, TimeUnit.SECONDS)
                    .proxy(proxy)
                    .proxyAuthenticator(ProxyAuthInterceptor())
                    .callTimeout(300, TimeUnit.SECONDS)
                    .readTimeout(500, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)

                    .addInterceptor(HeaderInterceptor())
                    .build()

            val factory: OkHttpUrlLoader.Factory =
                OkHttpUrlLoader.Factory(client)
            // replace drops the loaders registered for GlideUrl to InputStream, so every URL image
            // load goes through this client.
            glide.registry.replace(GlideUrl::class.java, InputStream::class.java, factory)

        } else {
            super.registerComponents(context, glide, registry)
        }
    }
}
