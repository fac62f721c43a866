/*
 * Wraps a story-tray list for Gson serialisation into one fragment argument.
 */
package fma.app.fragments.story

import androidx.annotation.Keep
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser

@Keep
class StoryViewFragmentData(val list: List<AUStoryTrayWithStoryDataAndUser>)
