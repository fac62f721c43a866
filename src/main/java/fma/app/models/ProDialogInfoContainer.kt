/*
 * Groups pro dialog pages with their app version and a monthly flag, for page lookup by id and a
 * validity check.
 */
package fma.app.models

data class ProDialogInfoContainer(
    val list: List<ProDialogContentModel>,
    val appVersion: String?,
    val monthlyEnabled : Boolean = false
) {
    /**
     * Returns the first match, so an id shared by two entries gives the earlier index; -1 means no
     * match.
     */
    fun getIndexForPageId(pageId: String) : Int {
        list.forEachIndexed { index, proDialogContentModel ->
            if(proDialogContentModel.pageIdList.contains(pageId) ||
                proDialogContentModel.pageId == pageId) return index
        }
        return -1
    }

    fun isConsistent(): Boolean {

        // content delivered for a different app version is not used
        if(appVersion != null) {
            // A null version passes; any other value must equal this literal exactly.
            if ("1.0.5" != appVersion) {
                return false
            }
        }

        if(list.isEmpty()) return false

        list.forEach {
            if (!it.isConsistent()) return false
        }

        return true
    }

    companion object {
        /**
         * Its empty list makes isConsistent return false.
         */
        fun emptyInstance() = ProDialogInfoContainer(emptyList(), null)
    }
}
