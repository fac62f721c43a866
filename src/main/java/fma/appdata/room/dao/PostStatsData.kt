package fma.appdata.room.dao

/**
 * Like and comment totals of one time bucket of StatisticsPostAU rows. Query column aliases must
 * match these property names.
 */
data class PostStatsData(
    val likeTotal: Int,
    val commentTotal: Int,
    val intervalTime: Long
)
