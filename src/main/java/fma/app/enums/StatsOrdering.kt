package fma.app.enums

/**
 * type is the tab label. Newest and oldest are free; the orderings by likes, comments and views
 * need pro.
 */
enum class StatsOrdering(val type: String, val proNeeded: Boolean = true) {
    NEWEST("Newest", false),
    OLDEST("Oldest", false),
    MOST_LIKED("Most liked"),
    LEAST_LIKED("Least liked"),
    MOST_COMMENTED("Most commented"),
    LEAST_COMMENTED("Least commented"),
    MOST_VIEWED("Most viewed"),
    LEAST_VIEWED("Least viewed"),
}
