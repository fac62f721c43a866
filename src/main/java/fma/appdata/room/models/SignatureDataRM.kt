package fma.appdata.room.models

import java.util.UUID

/**
 * Session signature of an app account, embedded in AppUsers under the "signature_" column prefix.
 * guid is sent as the rank token of paged requests, so each new signature gets its own.
 */
data class SignatureDataRM(
    val username: String?,
    val password: String?,
    val device_id: String? = null,
    val guid: String = UUID.randomUUID().toString(),
    val login_attempt_count: String? = null,
    val phone_id: String? = null
)
