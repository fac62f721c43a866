/*
 * Deep-link page keys plus the intent extra name used for them.
 */
package fma.app.enums

enum class PageDeepLinks(val value: String){
    MOST_LIKER_WITH_PRO_OPEN("most_liker_pro_open")
    ;companion object {
         val intentExtraName: String get() { return "page_deep_link" }
     }
}
