package fma.appdata.room.models

/**
 * Totals over one user's stored posts. The sums and takenAt bounds are null when the user has no
 * posts; takenAt is in seconds.
 */
data class PostPopularityAnalysisAU(
    val likeTotal: Long?,
    val commentTotal: Long?,
    val minTakenAt: Long?,
    val maxTakenAt: Long?,
    val postCount: Int
)
