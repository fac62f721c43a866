/*
 * Rotates pages 90 degrees per unit of position about their inner edge, so position -0.5 turns -45
 * degrees around the right edge.
 */
package fma.app.util

import android.view.View
import com.ToxicBakery.viewpager.transforms.ABaseTransformer

class RotatePageTransformer : ABaseTransformer() {

    override fun onTransform(view: View, position: Float) {
        view.pivotX = if (position < 0f) view.width.toFloat() else 0f
        view.pivotY = view.height * 0.5f
        view.rotationY = 90f * position
    }

    override fun isPagingEnabled() = true
}
