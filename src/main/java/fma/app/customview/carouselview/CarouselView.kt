/*
 * Setters only store values; show() applies them by attaching or detaching the snap helper,
 * creating the adapter once or rebinding it, recomputing the item spacing, rescaling after layout
 * and restarting autoplay. The item count, resource and CarouselViewListener should be set before
 * the first show(), since the adapter reads them for every item it creates and binds. Scroll-state
 * changes refresh the indicator and report the centre item, and every scroll frame rescales the
 * items. One Handler holds the autoplay tick; show, attach and detach clear it before posting, so
 * at most one tick chain runs.
 */
package fma.app.customview.carouselview

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import fma.app.customview.carouselview.enums.OffsetType
import kotlin.math.abs
import kotlin.math.min

/**
 * A horizontal carousel: a RecyclerView of `size` items inflated from `resource` and bound through
 * the CarouselViewListener, snapping one item at a time. Settings take effect on show().
 */
class CarouselView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    val recyclerView = RecyclerView(context)
    val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    /**
     * Attached to the list only while snapping is enabled at the last show().
     */
    val snapHelper: SnapHelper = PagerSnapHelper()

    // "position / size" under the items; hidden by hideIndicator(true).
    private val indicator = TextView(context)

    /**
     * Item count; it also feeds the indicator, the autoplay wrap-around and the decoration's
     * last-item check.
     */
    private var size = 0
    @LayoutRes
    private var resource = 0
    private var autoPlay = false
    private var snapping = false
    private var scaleOnScroll = false
    private var spacing = 0
    private var offsetType = OffsetType.START
    private var viewListener: CarouselViewListener? = null
    private var scrollListener: CarouselScrollListener? = null
    /**
     * Bound to the Looper of the thread that builds the view.
     */
    private val autoPlayHandler = Handler()

    init {
        recyclerView.layoutManager = layoutManager
        // Lets items draw in the list's padding.
        recyclerView.clipToPadding = false
        recyclerView.addItemDecoration(SpacingDecoration())
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // NO_POSITION when no child is laid out; then nothing is reported.
                val position = centerPosition()
                if (position != RecyclerView.NO_POSITION) {
                    updateIndicator(position)
                    scrollListener?.onScrollStateChanged(recyclerView, newState, position)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scaleChildren()
                scrollListener?.onScrolled(recyclerView, dx, dy)
            }
        })
        // The indicator is added second, so it draws over the items.
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    fun setSize(size: Int) {
        this.size = size
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    fun hideIndicator(hide: Boolean) {
        indicator.visibility = if (hide) View.GONE else View.VISIBLE
    }

    fun enableSnapping(enable: Boolean) {
        snapping = enable
    }

    fun setResource(@LayoutRes resource: Int) {
        this.resource = resource
    }

    fun setScaleOnScroll(scaleOnScroll: Boolean) {
        this.scaleOnScroll = scaleOnScroll
    }

    fun setSpacing(spacing: Int) {
        this.spacing = spacing
    }

    fun setCarouselOffset(offsetType: OffsetType) {
        this.offsetType = offsetType
    }

    fun setCarouselViewListener(listener: CarouselViewListener) {
        viewListener = listener
    }

    fun setCarouselScrollListener(listener: CarouselScrollListener) {
        scrollListener = listener
    }

    /**
     * Throws NullPointerException when no scroll listener has been set.
     */
    fun getCarouselScrollListener(): CarouselScrollListener = scrollListener!!

    /**
     * Applies the settings and (re)binds every item; the current scroll position is kept.
     */
    fun show() {
        // Attaching null detaches the helper, so turning snapping off takes effect here.
        snapHelper.attachToRecyclerView(if (snapping) recyclerView else null)
        if (recyclerView.adapter == null) {
            recyclerView.adapter = CarouselAdapter()
        } else {
            recyclerView.adapter?.notifyDataSetChanged()
        }
        // Spacing and offset type may have changed since the last layout.
        recyclerView.invalidateItemDecorations()
        // Posted so scaling runs once children have positions.
        recyclerView.post { scaleChildren() }
        // Before the first layout there are no children, so -1 becomes 0 and the indicator reads
        // "1 / 5" for five items.
        updateIndicator(maxOf(centerPosition(), 0))
        // Drops a pending tick so repeated show() calls don't stack chains.
        autoPlayHandler.removeCallbacksAndMessages(null)
        if (autoPlay) autoPlayHandler.postDelayed(AutoPlayRunnable(), AUTO_PLAY_DELAY)
    }

    // The laid-out item whose centre is nearest the carousel's centre.
    private fun centerPosition(): Int {
        val center = recyclerView.width / 2
        var nearest: View? = null
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            // Strict comparison: on a tie the earlier child stays nearest.
            if (nearest == null || abs(childCenter(child) - center) < abs(childCenter(nearest) - center)) nearest = child
        }
        return if (nearest == null) RecyclerView.NO_POSITION else recyclerView.getChildAdapterPosition(nearest)
    }

    private fun childCenter(child: View) = (child.left + child.right) / 2

    private fun updateIndicator(position: Int) {
        indicator.text = if (size == 0) "" else "${position + 1} / $size"
    }

    // Items shrink to 80% as they move one carousel width away from the centre.
    private fun scaleChildren() {
        val width = recyclerView.width
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            // Example: width 1000, child centre 700, distance 200, so 1 - 0.2 * 0.2 = 0.96; a
            // distance of 1000 or more gives 0.8. With scaling off, children are reset to 1.
            val scale = if (!scaleOnScroll || width == 0) 1f
            else 1f - 0.2f * min(1f, abs(childCenter(child) - width / 2).toFloat() / width)
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        autoPlayHandler.removeCallbacksAndMessages(null)
        // The adapter check limits this to carousels already shown.
        if (autoPlay && recyclerView.adapter != null) autoPlayHandler.postDelayed(AutoPlayRunnable(), AUTO_PLAY_DELAY)
    }

    override fun onDetachedFromWindow() {
        // No tick runs while the view is detached.
        autoPlayHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    private inner class AutoPlayRunnable : Runnable {
        override fun run() {
            // Returning without reposting ends the chain.
            if (!autoPlay || size == 0) return
            // Example: size 5, centre item 4, next (4 + 1) % 5 = 0, wrapping to the first item.
            val next = (maxOf(centerPosition(), 0) + 1) % size
            recyclerView.smoothScrollToPosition(next)
            // Reposts at once, without waiting for the scroll to finish.
            autoPlayHandler.postDelayed(this, AUTO_PLAY_DELAY)
        }
    }

    private inner class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // Half the spacing on each side makes the full spacing between neighbours.
            outRect.left = spacing / 2
            outRect.right = spacing / 2
            if (offsetType == OffsetType.CENTER && parent.width > 0) {
                // The first and last items get enough room to be centred.
                val edge = (parent.width - view.layoutParams.width) / 2
                // At least half the spacing is kept at each end.
                if (position == 0) outRect.left = maxOf(edge, spacing / 2)
                if (position == size - 1) outRect.right = maxOf(edge, spacing / 2)
            }
        }
    }

    private inner class CarouselAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(resource, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // With no listener, items show the inflated layout unbound.
            viewListener?.onBindView(holder.itemView, position)
        }

        /**
         * A new size takes effect at the next show().
         */
        override fun getItemCount() = size
    }

    companion object {
        /**
         * Milliseconds before the first tick after show or attach, and between later ticks.
         */
        private const val AUTO_PLAY_DELAY = 3000L
    }
}
