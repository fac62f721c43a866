package fma.app.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object KeyboardUtil {

    /** Hides the soft keyboard of the activity's focused view (or its window). */
    fun hideKeyboard(activity: Activity) {
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = activity.currentFocus ?: activity.window.decorView
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
