package fma.app.util

import android.view.ViewGroup
import fma.app.activities.BaseActivity

object CoordinatorUtil {

    /**
     * Binds the activity's coordinator free of the progress overlay: the count of its pending
     * progress calls starts at zero and no spinner covers it. BaseActivity.showProgressDefault covers
     * it again.
     */
    fun bindCoordinator(coordinator: ViewGroup, activity: BaseActivity) {
        activity.userLoginViewModel.setLoading(coordinator, true)
    }
}
