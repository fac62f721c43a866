/*
 * A ViewPager whose swiping can be switched off and which reports when a touch gesture ends. While
 * swipeEnabled is false, it neither intercepts nor handles touches and posts no end events.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager

class SwipeControlledViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    var swipeEnabled: Boolean = true
    /**
     * Receives true through postValue on every ACTION_UP or ACTION_CANCEL that reaches onTouchEvent while
     * swiping is enabled.
     */
    var touchEndEvent: MutableLiveData<Boolean>

    init {
        touchEndEvent = MutableLiveData<Boolean>()
        // The initial false is posted, not set, so it reaches observers on a later main-thread
        // pass.
        touchEndEvent.postValue(false)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return when (swipeEnabled) {
            true -> super.onInterceptTouchEvent(ev)
            else -> false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeEnabled) return false
        val action = ev.action
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            touchEndEvent.postValue(true)
        return super.onTouchEvent(ev)
    }
}
