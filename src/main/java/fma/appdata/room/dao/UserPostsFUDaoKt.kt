/*
 * Maps a StatsOrdering choice onto calls of getPostList or getPostListLimited for one user, so
 * callers pick an order by enum instead of by raw numbers. After userId, each wrapper passes three
 * ordering arguments, with exactly one set to 1 or -1 and the others left at 0. The first slot
 * goes with newest and oldest, the second with likes, and the third with comments. The Limit
 * variants also pass a row limit and are never reached through getPostsWithType.
 */
package fma.appdata.room.dao

import androidx.paging.DataSource

import fma.app.enums.StatsOrdering
import fma.app.models.MediaOrderData

/**
 * Any StatsOrdering value not listed here, such as MOST_VIEWED, falls back to newest order rather
 * than failing.
 */
fun UserPostsFUDao.getPostsWithType(userId: Long, type: StatsOrdering): DataSource.Factory<Int, MediaOrderData> {
    return when(type) {
        StatsOrdering.NEWEST -> getNewestPosts(userId)
        StatsOrdering.OLDEST -> getOldestPosts(userId)
        StatsOrdering.MOST_LIKED -> getMostLikePosts(userId)
        StatsOrdering.LEAST_LIKED -> getLeastLikePosts(userId)
        StatsOrdering.MOST_COMMENTED -> getMostCommentedPosts(userId)
        StatsOrdering.LEAST_COMMENTED -> getLeastCommentedPosts(userId)
        else -> getNewestPosts(userId)
    }
}

fun UserPostsFUDao.getNewestPosts(userId: Long): DataSource.Factory<Int, MediaOrderData> {
    return getPostList(userId, 1, 0, 0)
}

/**
 * Same ordering arguments as getNewestPosts, with limit passed last to getPostListLimited.
 */
fun UserPostsFUDao.getNewestPostsLimit(userId: Long, limit: Int): DataSource.Factory<Int, MediaOrderData> {
    return getPostListLimited(userId, 1, 0, 0, limit)
}

fun UserPostsFUDao.getOldestPosts(userId: Long): DataSource.Factory<Int, MediaOrderData> {
    return getPostList(userId, -1, 0, 0)
}

fun UserPostsFUDao.getOldestPostsLimit(userId: Long, limit: Int): DataSource.Factory<Int, MediaOrderData> {
    return getPostListLimited(userId, -1, 0, 0, limit)
}

fun UserPostsFUDao.getMostLikePosts(userId: Long): DataSource.Factory<Int, MediaOrderData> {
    return getPostList(userId, 0, 1, 0)
}

fun UserPostsFUDao.getMostLikePostsLimit(userId: Long, limit: Int): DataSource.Factory<Int, MediaOrderData> {
    return getPostListLimited(userId, 0, 1, 0, limit)
}

/**
 * This differs from getMostLikePosts only in the sign of the likes slot, -1 instead of 1.
 */
fun UserPostsFUDao.getLeastLikePosts(userId: Long): DataSource.Factory<Int, MediaOrderData> {
    return getPostList(userId, 0, -1, 0)
}

fun UserPostsFUDao.getLeastLikePostsLimit(userId: Long, limit: Int): DataSource.Factory<Int, MediaOrderData> {
    return getPostListLimited(userId, 0, -1, 0, limit)
}

fun UserPostsFUDao.getMostCommentedPosts(userId: Long): DataSource.Factory<Int, MediaOrderData> {
    return getPostList(userId, 0, 0, 1)
}

fun UserPostsFUDao.getMostCommentedPostsLimit(userId: Long, limit: Int): DataSource.Factory<Int, MediaOrderData> {
    return getPostListLimited(userId, 0, 0, 1, limit)
}

fun UserPostsFUDao.getLeastCommentedPosts(userId: Long): DataSource.Factory<Int, MediaOrderData> {
    return getPostList(userId, 0, 0, -1)
}

fun UserPostsFUDao.getLeastCommentedPostsLimit(userId: Long, limit: Int): DataSource.Factory<Int, MediaOrderData> {
    return getPostListLimited(userId, 0, 0, -1, limit)
}
