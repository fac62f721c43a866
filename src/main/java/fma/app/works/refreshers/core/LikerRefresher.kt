/*
 * Loads the first limit posts and, if there are any, passes them to LikerRefresherCore to run in
 * the background.
 */
package fma.app.works.refreshers.core

import app.falcon.App

object LikerRefresher {

    suspend fun refreshLikerList(userId: Long, fUserId: Long?, forceRefresh: Boolean,limit: Int){

        // A null or zero fUserId, or one equal to userId, reads userId's posts; any other value
        // reads fUserId's posts.
        val posts = if(fUserId==null || fUserId==0L || fUserId==userId)
            App.instance.database.userPostsAUDao().allListPagingManual(userId, limit, 0L)
        else
            App.instance.database.userPostsFUDao().allListPagingManual(fUserId, limit, 0L)



        if(posts.isNotEmpty())
        LikerRefresherCore(userId, fUserId, forceRefresh,posts).runInBackground()
    }

}
