/*
 * Handles touches on text with ColorClickableSpan links and gives each link a pressed state. A
 * down event finds the span under the finger, marks it pressed and selects its text. Moving off
 * that span clears both. Any other event releases the span and, if it is still active, lets
 * LinkMovementMethod run the click. Every event is consumed.
 */
package fma.app.util

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

class SpanLinkMovementMethod : LinkMovementMethod() {
    private var activeSpan: ColorClickableSpan? = null

    /**
     * Turns the touch point into layout coordinates by removing padding and adding scroll, then
     * finds the character offset there. Only the first span at that offset is returned.
     */
    private fun getTouchedSpan(view: TextView, spannable: Spannable, event: MotionEvent): ColorClickableSpan? {
        var x = event.x.toInt()
        var y = event.y.toInt()
        x -= view.totalPaddingLeft
        y -= view.totalPaddingTop
        x += view.scrollX
        y += view.scrollY
        val layout = view.layout
        val line = layout.getLineForVertical(y)
        val off = layout.getOffsetForHorizontal(line, x.toFloat())

        val links = spannable.getSpans(off, off, ColorClickableSpan::class.java)

        if (!links.isNullOrEmpty() && isOffsetInSpan(off, spannable, links[0]))
            return links[0]

        return null
    }

    private fun isOffsetInSpan(off: Int, spannable: Spannable, span: Any): Boolean {
        return off >= spannable.getSpanStart(span) && off <= spannable.getSpanEnd(span)
    }

    override fun onTouchEvent(textView: TextView, spannable: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            activeSpan = getTouchedSpan(textView, spannable, event)
            activeSpan?.let {
                it.setPressed(true)
                Selection.setSelection(spannable, spannable.getSpanStart(it), spannable.getSpanEnd(it))
            }
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            val touchedSpan = getTouchedSpan(textView, spannable, event)
            // Leaving the span cancels the press, so lifting the finger elsewhere never triggers
            // its click.
            if (activeSpan != null && touchedSpan !== activeSpan) {
                activeSpan?.let {
                    it.setPressed(false)
                    activeSpan = null
                    Selection.removeSelection(spannable)
                }
            }
        } else {
            activeSpan?.let {
                it.setPressed(false)
                super.onTouchEvent(textView, spannable, event)
            }
            activeSpan = null
            Selection.removeSelection(spannable)
        }
        return true
    }
}
