package fma.app.customview.carouselview

import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll events of the carousel. position is the item nearest the carousel's centre.
 */
interface CarouselScrollListener {
    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int, position: Int)

    fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
}
