package fma.appdata.room.tables.appuser

import androidx.room.Entity

/**
 * The user fUserPk viewed the story storyId (the story's id with its owner, storyIdWithPk) of the
 * account pk. falconRank is the viewer's position in the fetched viewer list.
 */
@Entity(tableName = "StoryViewersAU", primaryKeys = ["storyId", "pk", "fUserPk"])
class StoryViewersAU(
    val storyId: String,
    val pk: Long,
    val fUserPk: Long,
    val falconRank: Int,
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis()
)
