/*
 * Coroutine body that fetches stories for one reels tray item. It reads the item's user pk and
 * passes it to the user feed service owned by the StoryTrayUpdateRoomCoroutine. The shared story
 * tray, story data and user data lists go along with it.
 */
package app.falcon

import fma.appdata.room.tables.BaseFalconStoryData
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.StoryTrayAU
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import retro.falconapi.models.output.kt.ReelsTrayFeedResponseTrayItem

internal class TrayItemJob(
    private val index: Int,
    private val jobs: MutableList<Deferred<Unit>>,
    private val item: ReelsTrayFeedResponseTrayItem,
    private val addToDb: ArrayList<StoryTrayAU>,
    private val addToDbStoryData: MutableList<BaseFalconStoryData>,
    private val addToDbUserData: MutableList<BaseFalconUserData>,
    private val coroutine: StoryTrayUpdateRoomCoroutine,
    private val scope: CoroutineScope
) : suspend CoroutineScope.() -> Unit {

    override suspend operator fun invoke(jobScope: CoroutineScope) {
        val service = coroutine.userFeedService
        // A tray item without a user throws NullPointerException here, before any service call is
        // made.
        val pk = item.user!!.pk
        // The trailing flag is left at its default value
        service.callUserStoryFeedListsForRoom(
            pk,
            addToDb,
            addToDbStoryData,
            addToDbUserData
        )
    }
}
