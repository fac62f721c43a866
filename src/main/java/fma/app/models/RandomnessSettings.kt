package fma.app.models

import androidx.annotation.Keep

/**
 * Remote chances (0 to 1) that a new follower is also counted as a profile viewer, by whether the
 * account follows them.
 */
@Keep
data class RandomnessSettings(
    val followingChance: Double = 0.3,
    val notFollowingChance: Double = 0.6,
) {
    fun checkRandomness(isFollowing: Boolean): Boolean =
        Math.random() < if (isFollowing) followingChance else notFollowingChance
}
