package app.network.security

import java.net.URLEncoder

/**
 * Turns the JSON of a write request into the body the API reads:
 * `signed_body=SIGNATURE.<the JSON, URL-encoded>`. SIGNATURE is a fixed placeholder word, not a
 * signature: no signing key exists here, and the replacement server in stubs/ reads this form.
 */
object RequestEncryptor {
    private const val SIGNATURE = "SIGNATURE"

    fun encrypt(json: String): String {
        return "signed_body=$SIGNATURE." + URLEncoder.encode(json, "UTF-8")
    }
}
