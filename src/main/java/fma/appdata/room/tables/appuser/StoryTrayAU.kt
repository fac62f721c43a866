package fma.appdata.room.tables.appuser

import androidx.room.Entity

/**
 * One story mediaId of the user fUserPk in the story tray of the account pk. rank is the tray
 * position; -1 hides the row from the tray lists. seen is 1 when the story was already seen on the
 * network, seenLocal when it was watched in the app.
 */
@Entity(tableName = "StoryTrayAU", primaryKeys = ["pk", "mediaId"])
class StoryTrayAU(
    val pk: Long,
    val mediaId: String,
    val fUserPk: Long,
    val rank: Long,
    var seen: Long = 0L,
    val seenLocal: Long = 0L,
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis()
)
