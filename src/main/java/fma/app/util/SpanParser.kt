/*
 * Removes one marked region from text. A key, a number and an underscore open the region, and a
 * closing marker of the same length starts at the next key. Returns the cleaned text and the
 * region's data, or null without a key.
 */
package fma.app.util

object SpanParser {

    fun parseSpan(text: String, spanType: SpannableStringType): Pair<String, SpannableStringData>? {
        val key = spanType.getKey()
        val indexOfKey = text.indexOf(key)
        if (indexOfKey > -1) {
            val spanValueStr = text.substring(indexOfKey + key.length, text.indexOf("_", indexOfKey))
            val spanValue = spanValueStr.toInt()
            val indexOfSecondKey = text.indexOf(key, text.indexOf("_", indexOfKey))
            // With key @, the text "a@12_bc@12_d" gives value 12, start 1, end 7-4=3 and new text
            // "abcd", so 1..3 covers "bc".
            val spannableStringData = SpannableStringData(indexOfKey, indexOfSecondKey - (text.indexOf("_", indexOfKey) - indexOfKey + 1), spanValue, spanType)
            val newText = text.substring(0, indexOfKey) + text.substring(indexOfKey + (text.indexOf("_", indexOfKey) - indexOfKey + 1), indexOfSecondKey) + text.substring(indexOfSecondKey + (text.indexOf("_", indexOfKey) - indexOfKey + 1))
            return Pair(newText, spannableStringData)
        }
        return null
    }
}
