/*
 * Holds one refresh entry per pk; the worker treats null storyIds as empty.
 */
package fma.app.works.refreshers.worker

import androidx.annotation.Keep

@Keep
data class StoryViewerWorkerDataModel(val pk: Long, val storyIds: List<String>?)
