/*
 * Base for the app's dialogs: subclasses supply a layout id, a tag and setupViews. In onCreateView
 * the base inflates the layout, binds rootView and then calls setupViews. It also records a
 * BaseActivity host on attach and stretches the dialog window to full width on start. It shows
 * itself under its own tag and passes dismissal on to an optional listener.
 */
package fma.app.fragments.dialogs

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import fma.app.R
import fma.app.activities.BaseActivity
import app.falcon.app.viewmodels.UserLoginViewModel

abstract class BaseDialogFragment : DialogFragment() {
    lateinit var baseActivity: BaseActivity
    protected lateinit var rootView: ViewGroup
    protected val viewModel : UserLoginViewModel by activityViewModels()

    abstract fun getDialogTag(): String

    override fun onAttach(context: Context) {
        // Only a BaseActivity host fills baseActivity. The field is set before super.onAttach, so
        // it is ready by the time any later lifecycle callback runs.
        if (context is BaseActivity){
            baseActivity = context
        }
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return (inflater.inflate(getLayoutResId(), container, false) as ViewGroup).apply {
            // rootView is the descendant with id rootView, not the inflated root itself. It is
            // assigned before setupViews so subclasses can look up views through it.
            this@BaseDialogFragment.rootView = findViewById(R.id.rootView)
            setupViews()
        }
    }

    protected abstract fun getLayoutResId(): Int
    protected abstract fun setupViews()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun show(baseActivity: BaseActivity) {
        show(baseActivity.supportFragmentManager, getDialogTag())
    }

    private var dismissListener: DialogInterface.OnDismissListener? = null
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        dismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener runs after the framework's own dismiss handling.
        dismissListener?.onDismiss(dialog)
    }
}
