package app.falcon

import app.network.UserFeedService
import kotlinx.coroutines.CoroutineScope

/**
 * The story-tray sync of one account, as a coroutine body: callRoomSync runs it, and the tray
 * jobs it starts read the account's service from it.
 */
internal class StoryTrayUpdateRoomCoroutine(val userFeedService: UserFeedService) : suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        userFeedService.callStoryTrayUpdateRoom()
    }
}
