/*
 * Translates a StatsOrdering choice into the timeOrder and viewOrder arguments of
 * UserStoriesAUDao. In those arguments, 1 sorts descending, -1 sorts ascending and 0 leaves the
 * column out. getStoriesWithType builds a paged MediaOrderData factory through getStoryList.
 * getStoriesListWithType reads one page of full UserStoriesAU rows through getStoryListNoPaging,
 * skipping skip rows and returning at most pageLimit. Only NEWEST, OLDEST, MOST_VIEWED and
 * LEAST_VIEWED are mapped.
 */
package fma.appdata.room.dao

import androidx.paging.DataSource

import fma.app.enums.StatsOrdering
import fma.app.models.MediaOrderData
import fma.appdata.room.tables.appuser.UserStoriesAU

/**
 * Other orderings, such as the like and comment ones, fall back to newest first.
 */
fun UserStoriesAUDao.getStoriesWithType(userId: Long, type: StatsOrdering): DataSource.Factory<Int, MediaOrderData> {
    return when(type) {
        StatsOrdering.NEWEST -> getNewestStories(userId)
        StatsOrdering.OLDEST -> getOldestStories(userId)
        StatsOrdering.MOST_VIEWED -> getMostViewStories(userId)
        StatsOrdering.LEAST_VIEWED -> getLeastViewStories(userId)
        else -> getNewestStories(userId)
    }
}

/**
 * Unlike getStoriesWithType, an unmapped ordering yields an empty list, so a caller paging with
 * skip gets no rows instead of newest-first rows.
 */
fun UserStoriesAUDao.getStoriesListWithType(userId: Long, type: StatsOrdering, skip: Int, pageLimit: Int = 200): List<UserStoriesAU> {
    return when(type) {
        StatsOrdering.NEWEST -> getNewestStoriesList(userId, skip, pageLimit)
        StatsOrdering.OLDEST -> getOldestStoriesList(userId, skip, pageLimit)
        StatsOrdering.MOST_VIEWED -> getMostViewStoriesList(userId, skip, pageLimit)
        StatsOrdering.LEAST_VIEWED -> getLeastViewStoriesList(userId, skip, pageLimit)
        else -> emptyList()
    }
}

fun UserStoriesAUDao.getNewestStories(userId: Long): DataSource.Factory<Int, MediaOrderData> {
    return getStoryList(userId, 1, 0)
}

/**
 * With skip 200 and pageLimit 200, this returns the 201st to 400th newest stories.
 */
fun UserStoriesAUDao.getNewestStoriesList(userId: Long, skip: Int, pageLimit: Int): List<UserStoriesAU> =
    getStoryListNoPaging(userId, 1, 0, skip, pageLimit)

fun UserStoriesAUDao.getOldestStoriesList(userId: Long, skip: Int, pageLimit: Int): List<UserStoriesAU> =
    getStoryListNoPaging(userId, -1, 0, skip, pageLimit)

fun UserStoriesAUDao.getOldestStories(userId: Long): DataSource.Factory<Int, MediaOrderData> {
    return getStoryList(userId, -1, 0)
}

fun UserStoriesAUDao.getMostViewStories(userId: Long): DataSource.Factory<Int, MediaOrderData> {
    return getStoryList(userId, 0, 1)
}

fun UserStoriesAUDao.getMostViewStoriesList(userId: Long, skip: Int, pageLimit: Int): List<UserStoriesAU> =
    getStoryListNoPaging(userId, 0, 1, skip, pageLimit)

fun UserStoriesAUDao.getLeastViewStories(userId: Long): DataSource.Factory<Int, MediaOrderData> {
    return getStoryList(userId, 0, -1)
}

fun UserStoriesAUDao.getLeastViewStoriesList(userId: Long, skip: Int, pageLimit: Int): List<UserStoriesAU> =
    getStoryListNoPaging(userId, 0, -1, skip, pageLimit)
