package fma.app.util

import android.content.Context
import android.widget.Scroller

/**
 * A Scroller whose scrolls all take the same duration, whatever the pager asks for. Set into a
 * ViewPager by reflection to slow its page changes.
 */
class FixedSpeedScroller(context: Context) : Scroller(context) {
    private var fixedDuration = 1000

    fun setDuration(duration: Int) {
        fixedDuration = duration
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, fixedDuration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, fixedDuration)
    }
}
