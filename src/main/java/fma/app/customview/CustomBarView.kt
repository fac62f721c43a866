/*
 * A bar view made of an inflated card: its background color is read from the barColor styled
 * attribute at construction, and setColor can later switch it between two fixed colors. The
 * constructor inflates the layout into this view and caches the card, which setColor needs.
 */
package fma.app.customview

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import fma.app.R
import com.google.android.material.card.MaterialCardView

class CustomBarView : LinearLayout {

    private lateinit var content: View
    private lateinit var cardView: MaterialCardView

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        initViews(context, attrs, defStyleAttr)
    }

    private fun initViews(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        content = View.inflate(context, R.layout.custom_bar, this)
        cardView = content.findViewById(R.id.cardView)
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.StoryBarView, 0, 0)
            // If barColor is unset, the card falls back to R.color.white. The value must be a
            // color resource id, because it is resolved through ContextCompat.getColor.
            val background = typedArray.getResourceId(R.styleable.StoryBarView_barColor, R.color.white)
            cardView.setCardBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(context, background)))
            // The typed array is released after its one read and must not be touched afterwards.
            typedArray.recycle()
        }

    }

    /**
     * Sets the card color for the active or inactive state.
     */
    fun setColor(active: Boolean) {
        // Either branch overwrites any color applied from XML at construction.
        if (active) {
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.progress_secondary))
        } else {
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.progress_max_active))
        }
    }
}
