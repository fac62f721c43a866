/*
 * A text span given by start and end index, id and type; @Keep guards it from shrinking.
 */
package fma.app.util

import androidx.annotation.Keep

@Keep
data class SpannableStringData(val startIndex: Int, val endIndex: Int, val spanId: Int, val type: SpannableStringType)
