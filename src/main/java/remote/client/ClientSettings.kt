package remote.client

/**
 * The four client values from remote config, kept for the API client. SplashActivity sets them
 * after each fetch, before any screen that calls the API opens.
 */
object ClientSettings {
    @JvmStatic
    var firstValue: String? = null

    @JvmStatic
    var secondValue: String? = null

    @JvmStatic
    var thirdValue: String? = null

    @JvmStatic
    var fourthValue: String? = null
}
