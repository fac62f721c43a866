/*
 * Shorthand orderings for UserPostsAUDao post lists. Each function fixes the three sort flags of
 * getPostList or getPostListLimited (1 descending, -1 ascending, 0 unused), so only one column
 * orders the result. getPostsWithType maps a StatsOrdering value onto the unlimited variants.
 */
package fma.appdata.room.dao

import fma.app.enums.StatsOrdering

fun UserPostsAUDao.getNewestPosts(userId: Long) = getPostList(userId,1,0,0)

inline fun UserPostsAUDao.getNewestPostsLimit(userId: Long,limit:Int) = getPostListLimited(userId,1,0,0,limit)

/**
 * With flag -1 the sort key becomes takenAt * -1 DESC, so the oldest post comes first.
 */
fun UserPostsAUDao.getOldestPosts(userId: Long) = getPostList(userId,-1,0,0)

inline fun UserPostsAUDao.getOldestPostsLimit(userId: Long,limit:Int) = getPostListLimited(userId,-1,0,0,limit)

fun UserPostsAUDao.getMostLikePosts(userId: Long) = getPostList(userId,0,1,0)

inline fun UserPostsAUDao.getMostLikePostsLimit(userId: Long,limit:Int) = getPostListLimited(userId,0,1,0,limit)

fun UserPostsAUDao.getLeastLikePosts(userId: Long) = getPostList(userId,0,-1,0)

inline fun UserPostsAUDao.getLeastLikePostsLimit(userId: Long,limit:Int) = getPostListLimited(userId,0,-1,0,limit)

fun UserPostsAUDao.getMostCommentedPosts(userId: Long) = getPostList(userId,0,0,1)

inline fun UserPostsAUDao.getMostCommentedPostsLimit(userId: Long,limit:Int) = getPostListLimited(userId,0,0,1,limit)

fun UserPostsAUDao.getLeastCommentedPosts(userId: Long) = getPostList(userId,0,0,-1)

inline fun UserPostsAUDao.getLeastCommentedPostsLimit(userId: Long,limit:Int) = getPostListLimited(userId,0,0,-1,limit)


/**
 * Only the unlimited variants are reachable here; any StatsOrdering value not listed falls back to
 * newest first.
 */
inline fun UserPostsAUDao.getPostsWithType(userId: Long, type: StatsOrdering) = when(type){
    StatsOrdering.NEWEST-> getNewestPosts(userId)
    StatsOrdering.OLDEST-> getOldestPosts(userId)
    StatsOrdering.MOST_LIKED-> getMostLikePosts(userId)
    StatsOrdering.LEAST_LIKED-> getLeastLikePosts(userId)
    StatsOrdering.MOST_COMMENTED-> getMostCommentedPosts(userId)
    StatsOrdering.LEAST_COMMENTED-> getLeastCommentedPosts(userId)
    else-> getNewestPosts(userId)
}
