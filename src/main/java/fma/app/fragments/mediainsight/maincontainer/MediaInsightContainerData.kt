/*
 * Carried to MediaInsightContainerFragment as a Gson JSON string in its arguments.
 */
package fma.app.fragments.mediainsight.maincontainer

import androidx.annotation.Keep
import fma.app.enums.MediaInsightTypes

@Keep
data class MediaInsightContainerData(
    val pk: Long,
    val type: MediaInsightTypes
)
