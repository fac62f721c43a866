/*
 * A LinearLayout that shows an image-and-label card in one of three layouts chosen by an integer
 * type, set either from XML attributes at construction or later through setContent. Both paths end
 * in inflateContent, which attaches the chosen layout to this view as its child and then binds the
 * image and text children that every layout shares. The lateinit view fields are assigned only
 * there, so they stay unset until one of those paths has run.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import fma.app.R

class ButtonCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var content: View
    private lateinit var ivImage: AppCompatImageView
    private lateinit var tvText: AppCompatTextView
    private lateinit var tvInfo: AppCompatTextView

    /**
     * Each value matches the integer read from the cardType attribute; fromValue returns null for
     * an unknown number, which inflateContent's else branch treats like HORIZONTAL, so 5 yields
     * null and then horizontal_button_card.
     */
    enum class Type(val value: Int) {
        HORIZONTAL(0),
        VERTICAL(1),
        VERTICAL_INFO(2);

        override fun toString(): String = value.toString()

        companion object {
            fun fromValue(value: Int): Type? = values().firstOrNull { it.value == value }
        }
    }

    init {
        applyAttributes(attrs)
    }


    /**
     * With null attrs, as in code-only construction, nothing is inflated until setContent is
     * called; a missing cardType reads as 0 (HORIZONTAL) and missing resources read as 0.
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val attrArray = context.theme.obtainStyledAttributes(it, R.styleable.ButtonCardView, 0, 0)
            try {
                val textResId = attrArray.getResourceId(R.styleable.ButtonCardView_cardText, 0)
                val imageResId = attrArray.getResourceId(R.styleable.ButtonCardView_cardImage, 0)
                val type = attrArray.getInteger(R.styleable.ButtonCardView_cardType, 0)

                inflateContent(Type.fromValue(type), imageResId, textResId)
            } finally {
                // Recycling in finally returns the TypedArray even if inflation throws.
                attrArray.recycle()
            }
        }
    }

    private fun inflateContent(type: Type?, imageRes: Int, textRes: Int, text: String? = "") {
        when(type) {
            Type.HORIZONTAL -> {
                content = View.inflate(context, R.layout.horizontal_button_card, this)
                val ivImageNew: AppCompatImageView = content.findViewById(R.id.iv_image_new)
            }
            Type.VERTICAL -> content = View.inflate(context, R.layout.vertical_button_card, this)
            Type.VERTICAL_INFO -> {
                content = View.inflate(context, R.layout.vertical_button_card_with_text, this)
                // The info line is set only for VERTICAL_INFO with non-null, non-blank text;
                // otherwise tv_info keeps whatever its layout defines.
                text?.let {
                    if(!it.isBlank()) {
                        tvInfo = content.findViewById(R.id.tv_info)
                        tvInfo.text = text
                    }
                }
            }
            else -> {
                content = View.inflate(context, R.layout.horizontal_button_card, this)
            }
        }
        // Every branch's layout must contain iv_image and tv_text, or these lookups give null and
        // the calls below fail.
        ivImage = content.findViewById(R.id.iv_image)
        tvText = content.findViewById(R.id.tv_text)

        ivImage.setImageResource(imageRes)
        tvText.setText(textRes)
    }

    /**
     * A null listener marks the card not clickable, while setOnClickListener makes it clickable
     * again.
     */
    fun setContent(type: ButtonCardView.Type? = Type.HORIZONTAL, imageRes: Int, textRes: Int, text: String? = "", listener: View.OnClickListener?) {
        inflateContent(type, imageRes, textRes, text)
        if (listener == null) {
            isClickable = false
        } else {
            setOnClickListener(listener)
        }
    }
}
