package app.falcon

import fma.appdata.room.tables.BaseFalconStoryData

internal class StoryDataInsertCoroutine(private val addToDbStoryData: List<BaseFalconStoryData>) {
    suspend operator fun invoke() {
        // The whole list goes to the DAO as it is; nothing here filters it.
        App.instance.database.baseStoryDataDao().insertStoryDataList(addToDbStoryData)
    }
}
