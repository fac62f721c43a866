/*
 * Holds story viewer tray state as LiveData for observers: start stores the tray count and posts
 * the initial progress, paused true and pending -1. Every update uses postValue, so callers may be
 * on any thread.
 */
package app.falcon.app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class StoryViewerStateViewModel : ViewModel() {
    /**
     * Read through getTrayCount; StoryViewerViewModel uses it to decide whether a next tray
     * exists.
     */
    private var trayCount = 0

    val progressData = MutableLiveData<Int>()

    val pausedData = MutableLiveData<Boolean>()

    val pendingData = MutableLiveData<Int>()

    fun setPaused(paused: Boolean) {
        pausedData.postValue(paused)
    }

    /**
     * trayCount changes only in start, so repeated calls post the same value.
     */
    fun nextStory() {
        progressData.postValue(trayCount + 1)
    }

    fun getTrayCount() = trayCount

    fun start(trayCount: Int, initialProgress: Int) {
        this.trayCount = trayCount
        progressData.postValue(initialProgress)
        pausedData.postValue(true)
        pendingData.postValue(-1)
    }

    fun setProgress(progress: Int) {
        progressData.postValue(progress)
    }
}
