/*
 * Loads a page of a user's posts from the database and, if there are any, hands them with the ids
 * and flags to CommenterRefresherCore to run in the background.
 */
package fma.app.works.refreshers.core

import app.falcon.App
import fma.appdata.room.tables.appuser.UserPostsAU

object CommenterRefresher{

    suspend fun refreshCommentersList(profileId: Long,targetUserId: Long?,
                                      isRefresh: Boolean,pageSize:Int) {
        // A targetUserId of 0, null or equal to profileId reads the own-posts table for profileId;
        // any other id reads the other table for that id.
        val data: List<UserPostsAU> = when (targetUserId) {
            0L, null, profileId -> App.instance.database.userPostsAUDao().allListPagingManual(
                userId = profileId,
                limit = pageSize,
                time = 0
            )
            else -> App.instance.database.userPostsFUDao().allListPagingManual(
                userId = targetUserId,
                limit = pageSize,
                time = 0
            )
        }
        // An empty page starts no background work.
        if (data.isNotEmpty()) {
            CommenterRefresherCore(profileId,targetUserId,isRefresh,data).
            runInBackground()
        }
    }


}
