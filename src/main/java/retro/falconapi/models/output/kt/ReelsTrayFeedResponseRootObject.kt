/*
 * Wraps a list of tray items together with a story_ranking_token and a status string.
 */
package retro.falconapi.models.output.kt

data class ReelsTrayFeedResponseRootObject(
    val tray: List<ReelsTrayFeedResponseTrayItem>,
    val story_ranking_token: String,
    val status: String
)
