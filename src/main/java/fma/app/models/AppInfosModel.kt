/*
 * One info entry that asks to be auto-shown while its per-id shown count in AppInfosPref is below
 * autoShowCount.
 */
package fma.app.models

data class AppInfosModel(val id: String, val text: String, val autoShowCount: Int) {

    val isAutoShowRequired: Boolean
        get() = autoShowCount > AppInfosPref.getInstance().shownTimes.get(id)

    fun markAsShown() {
        // The count stops rising at 1000, so later calls write nothing.
        if (AppInfosPref.getInstance().shownTimes.get(id) < 1000)
            AppInfosPref.getInstance().shownTimes.set(id, AppInfosPref.getInstance().shownTimes.get(id) + 1)
    }
}
