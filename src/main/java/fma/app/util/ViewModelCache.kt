/*
 * Resolves the hosting BaseActivity from a context and caches activity-scoped ViewModels by class
 * name.
 */
package fma.app.util

import android.content.Context
import android.view.ContextThemeWrapper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import fma.app.activities.BaseActivity

class ViewModelCache(context: Context) {
    /**
     * Resolution runs on first use, not at construction, and unwraps only one ContextThemeWrapper;
     * any other context throws ClassCastException at that point.
     */
    private val activityLazy = lazy {
        context as? BaseActivity
            ?: (context as? ContextThemeWrapper)?.baseContext as? BaseActivity
            ?: throw ClassCastException("Please ensure that the provided Context is a valid FragmentActivity")
    }

    val activity: BaseActivity
        get() = activityLazy.value

    fun requireActivity(): BaseActivity = activity

    val viewModelMap = mutableMapOf<String, ViewModel>()

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> getViewModel(clazz: Class<T>): T {
        if (viewModelMap[clazz.name] == null) {
            viewModelMap[clazz.name] = ViewModelProviders.of(requireActivity()).get(clazz)
        }
        return viewModelMap[clazz.name] as T
    }
}
