package app.falcon

import kotlinx.coroutines.CoroutineScope

internal class StoryDataInsertJob(private val addToDbStoryData: List<BaseStoryData>) : suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Reads the database from App.instance at run time, not at construction.
        val dao = App.instance.database.baseStoryDataDao()
        dao.insertStoryDataList(addToDbStoryData)
    }
}
