/*
 * Shows a pro badge image and hides it whenever the repository's purchase flag is true, showing it
 * again when the flag is false. The observer is registered in the constructor with the hosting
 * BaseActivity as lifecycle owner. The badge therefore only updates while that activity is active
 * and stops observing once the activity is destroyed.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.util.ViewModelCache

class ProBadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr){
    private val baseActivityProvider: ViewModelCache

    init {
        baseActivityProvider = ViewModelCache(context)
        initBadge(context, attrs, defStyleAttr)
    }

    private fun initBadge(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        setImageResource(R.drawable.pro_badge)
        App.instance.dataRepository.purchaseFlagLive.observe(getBaseActivity(), Observer<Boolean> { isPro ->
            if (isPro) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        })
    }

    fun getBaseActivity(): BaseActivity {
        return baseActivityProvider.requireActivity()
    }

}
