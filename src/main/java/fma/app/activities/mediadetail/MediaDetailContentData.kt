/*
 * Carries the media key, stats type, ordering and start position that the detail screen parses
 * from JSON.
 */
package fma.app.activities.mediadetail

import androidx.annotation.Keep
import fma.app.enums.StatsOrdering
import fma.app.enums.StatsType

@Keep
data class MediaDetailContentData(val pk: Long, val type: StatsType, val orderType: StatsOrdering, val itemPosition: Int)
