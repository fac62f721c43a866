/*
 * Parsed with Gson from the launch extra; holds one user pair and its story list, and the starting
 * indexes default to 0.
 */
package fma.app.activities.storyview

import androidx.annotation.Keep
import fma.app.fragments.story.StoryViewFragmentData

@Keep
data class StoryViewActivityData(
    val list: List<StoryViewFragmentData>,
    val appUserPk: Long,
    val relatedUserPk: Long,
    val indexMain: Int = 0,
    val indexCurrent: Int = 0
)
