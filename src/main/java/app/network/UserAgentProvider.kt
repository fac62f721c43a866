package app.network

/**
 * Name of the header that carries the user agent of every API request.
 */
object UserAgentProvider {
    const val userAgentHeader = "User-Agent"
}
