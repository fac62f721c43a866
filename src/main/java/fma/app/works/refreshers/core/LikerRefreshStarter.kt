package fma.app.works.refreshers.core

object LikerRefreshStarter {

    suspend fun refreshLikers(userId: Long, fUserId: Long?, forceRefresh: Boolean){
        // This runs FollowListRefresherCore with the same ids and flag.
        FollowListRefresherCore(userId, fUserId, forceRefresh).runInBackground()
    }


}
