/*
 * Finds the first story tray whose seenLocal is 0, and takes sublists whose end is clamped to the
 * list size.
 */
package fma.app.util.extensions

import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser

fun List<AUStoryTrayWithStoryDataAndUser>.firstUnseenLocalIndex() : Int {
    this.forEachIndexed { index, auStoryTrayWithStoryDataAndUser ->
        if (auStoryTrayWithStoryDataAndUser.tray.seenLocal== 0L) {
            return index
        }
    }
    // It is also 0 when the list is empty or every tray is seen.
    return 0
}

fun <T> List<T>.subListChecked(start : Int,end : Int) : List<T> {
    return this.subList(start,if (this.size < end) this.size else end)
}
