/*
 * A clickable text span whose text and background colors switch between a normal and a pressed
 * pair, with a fixed underline choice; setPressed only stores the flag, and the new colors appear
 * the next time the text is drawn through updateDrawState.
 */
package fma.app.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import androidx.annotation.ColorInt

abstract class ColorClickableSpan(@param:ColorInt private val normalColor: Int, @param:ColorInt private val pressedColor: Int,
                                  @param:ColorInt private val normalBackgroundColor: Int, @param:ColorInt private val pressedBackgroundColor: Int, private val underlined: Boolean) : ClickableSpan() {

    private var pressed: Boolean = false

    fun setPressed(pressed: Boolean) {
        this.pressed = pressed
    }

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        textPaint.color = if (pressed) pressedColor else normalColor
        textPaint.bgColor = if (pressed) pressedBackgroundColor else normalBackgroundColor
        textPaint.isUnderlineText = underlined
    }

}
