/*
 * Text and link for one pro dialog page, matched by a single page id or a list of ids.
 */
package fma.app.models

data class ProDialogContentModel (
    val title: String,
    val explanation : String,
    val url : String,
    val pageId : String? = null,
    val pageIdList : List<String> = listOf()
) {
    /**
     * A string of only spaces counts as blank, so it fails here.
     */
    fun isConsistent(): Boolean {
        return title.isNotBlank() &&
                explanation.isNotBlank() &&
                url.isNotBlank()
    }
}
