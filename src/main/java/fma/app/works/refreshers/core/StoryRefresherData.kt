/*
 * An immutable value pairing a story id with its viewer count.
 */
package fma.app.works.refreshers.core

import androidx.annotation.Keep

@Keep
data class StoryRefresherData(
    val id: String,
    val viewerCount: Int
)
