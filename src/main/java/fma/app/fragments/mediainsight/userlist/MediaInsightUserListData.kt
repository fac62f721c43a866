/*
 * Bundles a Long, an insight type and a list type into one immutable value with data-class
 * equality.
 */
package fma.app.fragments.mediainsight.userlist

import androidx.annotation.Keep
import fma.app.enums.MediaInsightListTypes
import fma.app.enums.MediaInsightTypes

@Keep
data class MediaInsightUserListData(
    val pk: Long,
    val type: MediaInsightTypes,
    val userTypes: MediaInsightListTypes
)
