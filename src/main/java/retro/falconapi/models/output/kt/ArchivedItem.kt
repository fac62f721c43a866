/*
 * Holds one archived reel entry: its id, reel type, media count and latest media timestamp.
 */
package retro.falconapi.models.output.kt

data class ArchivedItem(
    val timestamp: Long,
    val media_count: Int,
    val id: String,
    val reel_type: String,
    val latest_reel_media: Long
)
