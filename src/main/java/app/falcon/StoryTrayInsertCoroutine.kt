package app.falcon

import fma.appdata.room.tables.appuser.StoryTrayAU

internal class StoryTrayInsertCoroutine(private val addToDb: List<StoryTrayAU>) {
    suspend operator fun invoke() {
        // The whole list goes to the DAO as it is; nothing here filters it.
        App.instance.database.storyTrayAUDao().insertStoryTrayList(addToDb)
    }
}
