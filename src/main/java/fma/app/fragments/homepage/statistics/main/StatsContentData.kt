/*
 * Pairs a user pk with the StatsType one statistics page shows.
 */
package fma.app.fragments.homepage.statistics.main

import androidx.annotation.Keep
import fma.app.enums.StatsType

@Keep
data class StatsContentData(val pk:Long,
                            val type:StatsType)
