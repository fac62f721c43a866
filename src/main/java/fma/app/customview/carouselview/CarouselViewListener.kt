package fma.app.customview.carouselview

import android.view.View

/**
 * Binds the item view inflated from the carousel's resource for one position.
 */
interface CarouselViewListener {
    fun onBindView(view: View, position: Int)
}
