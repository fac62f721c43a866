/*
 * Carries the owning user's pk and one tracked user's pk to a content page.
 */
package fma.app.fragments.homepage.tracking.main

import androidx.annotation.Keep

@Keep
data class TrackingContentData (
    val pk: Long,
    val trackerPk: Long
)
