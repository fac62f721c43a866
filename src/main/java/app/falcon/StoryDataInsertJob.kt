/*
 * Coroutine body that inserts the captured story data list in one DAO call, using the database
 * held by App.instance.
 */
package app.falcon

import fma.appdata.room.tables.BaseFalconStoryData
import kotlinx.coroutines.CoroutineScope

internal class StoryDataInsertJob(private val addToDbStoryData: List<BaseFalconStoryData>) : suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val dao = App.instance.database.baseStoryDataDao()
        dao.insertStoryDataList(addToDbStoryData)
    }
}
