package retro.falconapi.models.output.kt

import retro.falconapi.models.output.BaseFalconOutput
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

/**
 * One page of a story's viewers; a null or blank next_max_id ends paging.
 */
data class StoryViewersRootObject(
    val users: List<FalconUserShortOutput>,
    val next_max_id: String?,
    val total_viewer_count: Int
) : BaseFalconOutput()
