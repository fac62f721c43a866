/*
 * Carries the owning user's pk to the add-tracker page.
 */
package fma.app.fragments.homepage.tracking.main

import androidx.annotation.Keep

@Keep
data class TrackingSearchData (
    val pk: Long
)
