package app.falcon

internal class StoryDataInsertCoroutine(private val addToDbStoryData: List<@JvmSuppressWildcards Any>?) {
    suspend operator fun invoke() {
        // A null list goes to the DAO as it is; nothing here filters it.
        App.getInstance().database.baseStoryDataDao().insertStoryDataList(addToDbStoryData)
    }
}
