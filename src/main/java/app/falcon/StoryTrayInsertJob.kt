/*
 * Coroutine body that inserts the captured story tray rows in a single DAO call on the App
 * instance's database.
 */
package app.falcon

import fma.appdata.room.tables.appuser.StoryTrayAU
import kotlinx.coroutines.CoroutineScope

internal class StoryTrayInsertJob(private val addToDb: List<StoryTrayAU>) : suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val dao = App.instance.database.storyTrayAUDao()
        dao.insertStoryTrayList(addToDb)
    }
}
