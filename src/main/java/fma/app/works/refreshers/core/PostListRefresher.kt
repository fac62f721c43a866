/*
 * Runs a PostListRefresherCore in the background, passing updateDBPageSize through with the user
 * ids.
 */
package fma.app.works.refreshers.core

object PostListRefresher {

    suspend fun refreshPostList(userId: Long, fUserId: Long?, forceRefresh: Boolean, updateDBPageSize: Int){

        PostListRefresherCore(userId, fUserId, forceRefresh, updateDBPageSize ).runInBackground()

    }

}
