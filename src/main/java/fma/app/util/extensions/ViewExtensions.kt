/*
 * Holds view animation helpers. One stops RecyclerView change animations, and one forces a
 * ViewPager scroller with a fixed duration. slideAnimation reads the view's position in the window
 * and replaces it with the screen size for some direction and type pairs. It then builds
 * TranslateAnimation start and end offsets from that position and the view's size. The view is
 * made visible when the slide starts and made invisible only after a hide ends.
 */
package fma.app.util.extensions

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager
import fma.app.util.FixedSpeedScroller
import java.lang.reflect.Field

fun RecyclerView.disableItemAnimator() {
    // Returns silently when the animator is null or is not a SimpleItemAnimator; other item
    // animations are left as they are.
    val animator = itemAnimator as? SimpleItemAnimator ?: return
    animator.supportsChangeAnimations = false
}

/**
 * Swaps the pager's field "mScroller" for a FixedSpeedScroller through reflection. If the field is missing
 * or does not take that type, the error is swallowed and the default scroller stays.
 */
fun ViewPager.setFixedScroller() {
    try {
        val viewpager: Class<*> = ViewPager::class.java
        val scroller: Field = viewpager.getDeclaredField("mScroller")
        scroller.isAccessible = true
        val fixedSpeedScroller = FixedSpeedScroller(context)
        fixedSpeedScroller.setDuration(1000) // you can use this line to fix your animate speed
        scroller.set(this, fixedSpeedScroller)
    } catch (e: NoSuchFieldException) {
    } catch (e: IllegalArgumentException) {
    } catch (e: IllegalAccessException) {
    }
}


fun View.slideAnimation(direction : SlideDirection , type : SlideType , duration : Long = 250) {
    val location = IntArray(2)
    this.getLocationInWindow(location)
    // To hide toward the right or down, or to show moving left or up, the offset base becomes the
    // full screen width and height rather than the view's window position.
    if ((type == SlideType.HIDE &&
        (direction == SlideDirection.RIGHT || direction == SlideDirection.DOWN)) ||
        (type == SlideType.SHOW &&
        (direction == SlideDirection.LEFT || direction == SlideDirection.UP))){
        val displayMetrics = DisplayMetrics()
        with(context.getSystemService(Context.WINDOW_SERVICE) as WindowManager){
            defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels
            val height = displayMetrics.heightPixels
            location[0] = width
            location[1] = height
        }
    }
    var x1 = 0f
    var x2 = 0f
    var y1 = 0f
    var y2 = 0f
    when (direction) {
        SlideDirection.UP -> {
            y1 = if (type == SlideType.HIDE) 0f else this.height.toFloat()+location[1]
            // Example: a view 200 px tall at window y 300, hidden upward, moves from 0 to -500,
            // past the top edge.
            y2 = if (type == SlideType.HIDE) -1f*(this.height+location[1]) else 0f
        }
        SlideDirection.DOWN -> {
            y1 = if (type == SlideType.HIDE) 0f else -1f*(this.height+location[1])
            y2 = if (type == SlideType.HIDE) 1f*(this.height+location[1]) else  0f
        }
        SlideDirection.RIGHT -> {
            x1 = if (type == SlideType.HIDE) 0f else -1f*(this.width+location[0])
            x2 = if (type == SlideType.HIDE) 1f*(this.width+location[0]) else 0f
        }
        SlideDirection.LEFT -> {
            x1 = if (type == SlideType.HIDE) 0f else 1f*(this.width+location[0])
            x2 = if (type == SlideType.HIDE) -1f*(this.width+location[0]) else 0f
        }
    }

    val animate = TranslateAnimation(x1, x2, y1, y2)
    with(animate) {
        // The left side is the animation's property, and the right side is the function parameter.
        this.duration  = duration
        setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {
                this@slideAnimation.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Only a hide ends with the view INVISIBLE; a show keeps the VISIBLE set when it
                // started.
                if (type == SlideType.HIDE) {
                    this@slideAnimation.visibility = View.INVISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

        })
    }
    this.startAnimation(animate)
}
