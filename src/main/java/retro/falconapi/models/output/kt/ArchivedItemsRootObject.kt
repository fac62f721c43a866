/*
 * Wraps a list of archived items together with the more_available flag and max_id string.
 */
package retro.falconapi.models.output.kt

data class ArchivedItemsRootObject(
    val items: List<ArchivedItem>,
    val more_available: Boolean,
    val max_id: String
)
