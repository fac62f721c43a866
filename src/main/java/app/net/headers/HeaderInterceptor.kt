/*
 * Adds a fixed set of headers to every outgoing OkHttp request, then passes the rebuilt request on
 * down the chain.
 */
package app.net.headers

import app.network.UserAgentProvider
import okhttp3.Interceptor
import okhttp3.Response
import retro.falconapi.models.output.singletons.UserAgent

class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        // addHeader appends rather than replaces, and the user agent value is read from its
        // singleton on each request.
        requestBuilder.addHeader(UserAgentProvider.userAgentHeader, UserAgent.getInstance().toString())
        requestBuilder.addHeader("Cookie2", "\$Version=1")
        requestBuilder.addHeader("Accept", "*/*")
        requestBuilder.addHeader("Connection", "close")
        requestBuilder.addHeader("Accept-Language", "en-US")

        return chain.proceed(requestBuilder.build())
    }
}
