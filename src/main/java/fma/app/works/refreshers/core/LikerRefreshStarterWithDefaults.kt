package fma.app.works.refreshers.core

object LikerRefreshStarterWithDefaults {

    suspend fun refreshLikers(userId: Long, fUserId: Long?, forceRefresh: Boolean, updateDBPageSize: Int){

        // Passes the caller's page size on to PostListRefresherCore.
        PostListRefresherCore(userId, fUserId, forceRefresh, updateDBPageSize ).runInBackground()

    }

}
