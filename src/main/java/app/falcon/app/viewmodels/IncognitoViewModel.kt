/*
 * Exposes the current app user, Room-backed live data of unexpired story trays for one user, and
 * the trays grouped per story owner. It also triggers a network sync for that user. Call
 * observeStoryTray before reading storyTrayLive, because that field is lateinit.
 */
package app.falcon.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.falcon.App
import fma.app.fragments.BaseFragment
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser
import app.falcon.callRoomSync
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * ViewModel for displaying the story trays of all users, grouped by user
 * */
class IncognitoViewModel: ViewModel() {
    val appUser: MutableLiveData<AppUsers?> = App.instance.dataRepository.currentUserLive

    lateinit var storyTrayLive: LiveData<List<AUStoryTrayWithStoryDataAndUser>>
    /**
     * Stored in whole seconds since the epoch.
     */
    var lastRefreshTime: Long = System.currentTimeMillis() / 1000
        private set
    val loaded = MutableLiveData<Boolean>()

    fun observeStoryTray(baseFragment: BaseFragment, appUserPk: Long) {
        // Drops this fragment's observers from the previous query before replacing it; the caller
        // must then observe the new storyTrayLive itself.
        if(this::storyTrayLive.isInitialized) storyTrayLive.removeObservers(baseFragment)

        lastRefreshTime = System.currentTimeMillis() / 1000

        storyTrayLive = App.instance.database.storyTrayAUDao().getNonExpiredStoriesLive(appUserPk)
    }

    fun groupStoriesByUser(list: List<AUStoryTrayWithStoryDataAndUser>): List<List<AUStoryTrayWithStoryDataAndUser>> {
        val result = ArrayList<List<AUStoryTrayWithStoryDataAndUser>>()

        // The keys follow first-seen order, so the input [A1, B1, A2] gives [[A1, A2], [B1]]. Each
        // group is sorted by takenAt, and a tray with no story sorts as 0, which puts it first.
        val map = mutableMapOf<Long?, MutableList<AUStoryTrayWithStoryDataAndUser>>()
        for (item in list) {
            val userId = item.tray.fUserPk
            map.getOrPut(userId) { ArrayList() }.add(item)
        }

        for ((_, stories) in map) {
            result.add(stories.sortedWith(compareBy { it.story?.takenAt ?: 0L }))
        }

        return result

    }
    fun refreshData(pk: Long, callback: (() -> Unit)? = null) {
        loaded.value = false

        GlobalScope.launch {
            App.instance.falconApiController.forUser(pk).callRoomSync()

            // postValue is used because this coroutine runs off the main thread; the callback is
            // handed to the main-thread executor after the sync finishes.
            loaded.postValue(true)

            if(callback != null) App.instance.executors.mainThreadExecutor.execute(callback)
        }
    }
}
