package app.falcon.app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class StoryViewerStateViewModel : ViewModel() {
    private var storyIndex = 0

    val progressData = MutableLiveData<Int>()

    val pausedData = MutableLiveData<Boolean>()

    val pendingData = MutableLiveData<Int>()

    fun setPaused(paused: Boolean) {
        pausedData.postValue(paused)
    }

    /**
     * storyIndex changes only in start, so repeated calls post the same value.
     */
    fun nextStory() {
        progressData.postValue(storyIndex + 1)
    }

    fun getStoryIndex() = storyIndex

    /**
     * All three posts are asynchronous, and observers receive them later on the main thread.
     */
    fun start(storyIndex: Int, initialProgress: Int) {
        this.storyIndex = storyIndex
        progressData.postValue(initialProgress)
        pausedData.postValue(true)
        pendingData.postValue(-1)
    }

    fun setProgress(progress: Int) {
        progressData.postValue(progress)
    }
}
