package app.falcon

internal class StoryTrayInsertCoroutine(private val addToDb: List<@JvmSuppressWildcards Any>?) {
    suspend operator fun invoke() {
        // A null list goes to the DAO as it is; nothing here filters it.
        App.getInstance().database.storyTrayAUDao().insertStoryTrayList(addToDb)
    }
}
