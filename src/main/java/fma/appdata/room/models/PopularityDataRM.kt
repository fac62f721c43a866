package fma.appdata.room.models

import java.math.BigDecimal

/**
 * Popularity scores of a user, embedded in AppUsers under the "popularity_" column prefix. The
 * scores are percentages (0..100); the three averages are per post (likes, comments) and posts
 * per 30 days. A new user has all zeros.
 */
data class PopularityDataRM(
    val popularity: Int = 0,
    val eng_follower_score: Int = 0,
    val like_per_score: Int = 0,
    val foll_vs_foll_score: Int = 0,
    val followers_score: Int = 0,
    val post_per_score: Int = 0,
    val likes_per: BigDecimal = BigDecimal.ZERO,
    val comments_per: BigDecimal = BigDecimal.ZERO,
    val posts_per: BigDecimal = BigDecimal.ZERO
)
