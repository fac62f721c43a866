package fma.appdata.room.tables.appuser.relations

import androidx.room.Embedded
import androidx.room.Relation
import fma.appdata.room.tables.BaseFalconStoryData
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.StoryTrayAU

/**
 * A tray row with its story and the story's owner; either is null when not stored.
 */
class AUStoryTrayWithStoryDataAndUser(
    @Embedded
    val tray: StoryTrayAU,
    @Relation(parentColumn = "mediaId", entityColumn = "storyId")
    val story: BaseFalconStoryData?,
    @Relation(parentColumn = "fUserPk", entityColumn = "base_pk")
    val fUser: BaseFalconUserData?
)
