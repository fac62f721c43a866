/*
 * Inflates the layout a subclass names, calls the subclass's initViews, and keeps the host
 * activity if it is a BaseActivity. It also gives subclasses activity-scoped view models and
 * helpers that show or clear loading on the root view. onAttach sets baseActivity before onResume
 * reads it, so the host must be a BaseActivity. On the home page, each resume publishes the
 * fragment's tracking name as the selected id.
 */
package fma.app.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import fma.app.activities.BaseActivity
import fma.app.activities.homepage.HomePageActivity
import app.falcon.app.viewmodels.SelectedIdViewModel
import app.falcon.app.viewmodels.UserLoginViewModel

abstract class BaseFragment : Fragment() {

    lateinit var baseActivity: BaseActivity
    private var hashMapOptions: HashMap<Any, Any>? = null
    protected val sharedViewModel: UserLoginViewModel by activityViewModels()
    private val feedViewModel: SelectedIdViewModel by activityViewModels()
    protected lateinit var rootView: ViewGroup

    protected abstract fun getLayoutId(): Int

    protected abstract fun initViews()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout root must be a ViewGroup for this cast to succeed. initViews runs only after
        // rootView is set, so subclasses can call findView inside it.
        rootView = inflater.inflate(getLayoutId(), container, false) as ViewGroup
        initViews()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun dismissProgressInFragment(value: Boolean = false) {
        sharedViewModel.setLoading(rootView, value)
    }

    /**
     * T is inferred at the call site and nothing checks it here, so a wrong view type fails where
     * the result is used.
     */
    fun <T : View> findView(id: Int): T {
        return rootView.findViewById(id)
    }

    /**
     * Subclasses override this; the empty default is still published in onResume when the host is
     * HomePageActivity.
     */
    protected open fun getTrackingName() = ""

    override fun onResume() {
        super.onResume()
        if (baseActivity is HomePageActivity) {
            feedViewModel.setSelectedId(getTrackingName())
        }
    }

    fun showLoadingIndicator() {
        sharedViewModel.showProgress(rootView)
    }

    override fun onAttach(context: Context) {
        if (context is BaseActivity) baseActivity = context
        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun clearViewCache() {
        hashMapOptions?.clear()
    }
}
