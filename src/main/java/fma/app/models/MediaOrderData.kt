/*
 * Immutable record for one media order: id, media and video links, two action counts and a type
 * code.
 */
package fma.app.models

import androidx.annotation.Keep

@Keep
data class MediaOrderData(
    val id: String,
    val mediaUrl: String,
    val actionCount: Int,
    val actionCount2: Int = 0,
    val postCode: String?,
    val videoUrl: String?,
    val mediaType: Int = 0,
)
