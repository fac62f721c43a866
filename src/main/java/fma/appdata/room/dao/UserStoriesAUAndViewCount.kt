/*
 * Pairs a stored story with the viewer rows counted for it, as read by fixedStoryViewerCounts.
 */
package fma.appdata.room.dao

import androidx.room.Embedded

import fma.appdata.room.tables.appuser.UserStoriesAU

data class UserStoriesAUAndViewCount(
    @Embedded
    val storyAU: UserStoriesAU,
    val realViewCount: Int
)
