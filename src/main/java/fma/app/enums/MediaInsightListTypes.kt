package fma.app.enums

/**
 * type is the tab label. Only the unfiltered list is free.
 */
enum class MediaInsightListTypes(val type: String, val proNeeded: Boolean = true) {
    ALL("All", false),
    FRIENDS("Friends"),
    NONFOLLOWERS("Non-followers"),
    FANS("Fans"),
}
