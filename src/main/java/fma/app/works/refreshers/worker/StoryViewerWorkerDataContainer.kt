/*
 * Holds the list of per-pk models that the refresh worker decodes from its JSON input.
 */
package fma.app.works.refreshers.worker

import androidx.annotation.Keep

@Keep
data class StoryViewerWorkerDataContainer(val list: List<StoryViewerWorkerDataModel>) {
    companion object {
        fun create(pk: Array<Long>) =
            StoryViewerWorkerDataContainer(pk.map { StoryViewerWorkerDataModel(it, emptyList()) })
    }
}
