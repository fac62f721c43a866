/*
 * Computes a popularity score for either the app user or another tracked profile and stores it on
 * that user's database row. The post statistics and the user can be passed in; when null, they are
 * loaded from the DAO that matches the profile kind. Five ratios, each at most 1, are averaged
 * into a percent score. Averages are rounded to two decimals before the updated user is written
 * back.
 */
package fma.works.popularity

import app.falcon.App
import fma.appdata.room.models.PopularityDataRM
import fma.appdata.room.models.PostPopularityAnalysisAU
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.falconusers.FalconUsers
import java.math.BigDecimal
import java.math.RoundingMode

object RefresherUtil {

    suspend fun findPopularity(postPopularityAnalysis: PostPopularityAnalysisAU?,
                               user: AppUsers?, currentProfileId: Long,
                               profileId: Long) {
        // a profileId of 0 or equal to currentProfileId refers to the app user itself
        val isFalconUser = profileId != 0L && profileId != currentProfileId
        // A passed-in analysis wins; otherwise the app user's posts are queried by
        // currentProfileId, and another profile's posts by profileId.
        val namedPostAnalysis = postPopularityAnalysis
                ?: if (!isFalconUser)
                    App.instance.database.userPostsAUDao()
                            .popularityInfo(currentProfileId)
                else
                    App.instance.database.userPostsFUDao()
                            .popularityInfo(profileId)

        val namedUser = user
                ?: if (isFalconUser)
                    App.instance.database.falconUserDao().getAppUserWithPk(profileId)
                else
                    App.instance.database.appUserDao().getAppUserWithPk(currentProfileId)

        // Missing data ends the refresh without writing anything.
        if (namedUser == null || namedPostAnalysis == null
                || namedPostAnalysis.maxTakenAt == null) return
        val minTakenAt =
                namedPostAnalysis.minTakenAt!!

        val followerCount = namedUser.followerCount!!
        val followingCount = namedUser.followingCount!!

        // minTakenAt is multiplied by 1000, so it is read as epoch seconds; the day count is
        // floored to whole days, and a zero becomes 1 so later divisions by days never divide by
        // zero.
        val millis = System.currentTimeMillis() - 1000 * minTakenAt
        val daysOnInstagram =
                (millis / (1000 * 60 * 60 * 24)).toInt().let {
                    if (it == 0) 1 else it
                }
        val likeTotal =
                namedPostAnalysis.likeTotal ?: 0L
        val commentTotal =
                namedPostAnalysis.commentTotal ?: 0L
        val postCount = namedPostAnalysis.postCount

        val followRequestRate: Double =
                if (followerCount + followingCount > 0)
                    followerCount.toDouble() / (followerCount + followingCount)
                else 0.0

        // With zero followers, zero totals give NaN (mapped to 0.0) and nonzero totals give
        // Infinity (clamped to 1.0). Example: 5000 likes, 500 comments and 1000 followers give
        // 5500/1000/10 = 0.55.
        val postInteractionRate: Double =
                ((commentTotal.toDouble() + likeTotal.toDouble()) /
                        followerCount.toDouble() / 10).let {
                    if (it.isNaN()) 0.0 else if (it > 1.0) 1.0 else it
                }

        // Average likes per post relative to followers, times 10: 50 posts with 5000 likes and
        // 1000 followers give 100/1000*10 = 1.0.
        val postLikeRate: Double =
                ((likeTotal.toDouble() / postCount.toDouble()) /
                        followerCount.toDouble() * 10).let { if (it.isNaN()) 0.0 else if (it > 1.0) 1.0 else it }


        val averageLikeCount =
                likeTotal.toDouble() / postCount.toDouble()

        val averageCommentCount =
                commentTotal.toDouble() / postCount.toDouble()

        // Posts per 30 days: 50 posts over 100 days gives 15.0.
        val averagePostCount =
                30.0 * postCount.toDouble() / daysOnInstagram.toDouble()

        val followerScore: Double = (followerCount.toDouble() / 5000).let { if (it > 1.0) 1.0 else it }

        // Two or more posts a day scores 1.0, so 50 posts over 100 days gives 1.0; 1000 followers
        // give a followerScore of 0.2.
        val postCountScore: Double =
                (postCount.toDouble() / daysOnInstagram.toDouble() * 2).let { if (it > 1.0) 1.0 else it }

        // Mean of the five parts, scaled to percent and truncated: with a follow rate of 0.5 and
        // the values above, (1.0+0.2+1.0+0.55+0.5)*100/5 = 65.
        val finalScore =
                ((postCountScore + followerScore + postLikeRate
                        + postInteractionRate + followRequestRate) * 100 / 5).toInt()

        val popularityDataRM = PopularityDataRM(
                finalScore,
                (postInteractionRate * 100).toInt(),
                (postLikeRate * 100).toInt(),
                (followRequestRate * 100).toInt(),
                (followerScore * 100).toInt(),
                (postCountScore * 100).toInt(),
                BigDecimal(averageLikeCount).setScale(
                        2, RoundingMode.HALF_EVEN),
                BigDecimal(averageCommentCount).setScale(
                        2, RoundingMode.HALF_EVEN),
                BigDecimal(averagePostCount).setScale(
                        2, RoundingMode.HALF_EVEN)
        )

        namedUser.popularityInfo = popularityDataRM
        namedUser.updateTime = System.currentTimeMillis()
        // The row goes back through the DAO chosen by isFalconUser, and the cast depends on the
        // user object being of that kind.
        if (!isFalconUser)
            App.instance.database.appUserDao()
                    .insertUsers(namedUser as AppUsers)
        else
            App.instance.database.falconUserDao()
                    .insertUsers(namedUser as FalconUsers)
    }

}
