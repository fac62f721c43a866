/*
 * Carries the user pk and tracker pk handed to each tracking tab page.
 */
package fma.app.fragments.homepage.tracking.user

import androidx.annotation.Keep

@Keep
data class TrackingMainContentData(
    val pk: Long,
    val trackerPk: Long
)
