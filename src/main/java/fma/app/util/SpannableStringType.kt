package fma.app.util

/**
 * Markup for a span inside a text: key, span id, "_", the spanned text, then key, span id, "_"
 * again (e.g. "{b}1_name{b}1_"). SpanParser strips the markup and records the range.
 */
enum class SpannableStringType(private val key: String) {
    BOLD("{b}"),
    CLICKABLE("{c}");

    fun getKey(): String = key
}
