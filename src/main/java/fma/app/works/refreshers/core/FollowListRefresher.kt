/*
 * Runs a FollowListRefresherCore for the given user ids in the background.
 */
package fma.app.works.refreshers.core

object FollowListRefresher {

    suspend fun refreshFollowLists(userId: Long, fUserId: Long?, forceRefresh: Boolean){
        FollowListRefresherCore(userId, fUserId, forceRefresh).runInBackground()
    }


}
