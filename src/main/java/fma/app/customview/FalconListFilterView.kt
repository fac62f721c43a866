/*
 * A compact three-state filter control in which three buttons share one title and only the button
 * matching the current FalconListFilterType is visible. Tapping the visible button advances mode
 * to the next enum constant. The new value then goes through setMode, which keeps mode and the
 * visible button in step. XML attributes can preset the title and the starting mode. Without them
 * the mode starts as DONT_CARE.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import com.google.android.material.button.MaterialButton
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.util.ViewModelCache

class FalconListFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    private lateinit var content: View
    private lateinit var enabledButton: MaterialButton
    private lateinit var disabledButton: MaterialButton
    private lateinit var notCaredButton: MaterialButton
    private val host: ViewModelCache = ViewModelCache(context)

    /**
     * Observers receive every mode change. setMode assigns it synchronously, which LiveData only
     * allows on the main thread.
     */
    var mode: MutableLiveData<FalconListFilterType> = MutableLiveData()

    /**
     * All three buttons share this listener, since only one is visible at a time. A null or
     * unknown mode gives index -1, so the next index is 0, the first constant. From the last
     * constant, (last + 1) % size also wraps to 0.
     */
    private val modeClickListener = object : OnClickListener {
        override fun onClick(v: View?) {

            val index =
                FalconListFilterType.values().indexOf(mode.value)

            var nextIndex = (index + 1) % FalconListFilterType.values().size
            if (nextIndex < 0) {
                nextIndex += FalconListFilterType.values().size
            }
            val nextMode =
                FalconListFilterType.values()[nextIndex]
            // The posted value arrives later and carries the same mode that setMode assigns
            // immediately below.
            mode.postValue(nextMode)
            setMode(nextMode)
        }
    }

    init {
        initViews(context, attrs, defStyle)
    }

    private fun initViews(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Set before any attributes are read so that mode is never null, even when the view is
        // built in code without attrs.
        mode.value = FalconListFilterType.DONT_CARE
        // Init view.
        content = inflate(context, R.layout.view_falcon_list_filter, this)
        enabledButton = content.findViewById<MaterialButton>(R.id.enabled_bt)
        disabledButton = content.findViewById<MaterialButton>(R.id.disabled_bt)
        notCaredButton = content.findViewById<MaterialButton>(R.id.not_cared_bt)

        attrs?.also {
            // The filterType integer indexes the enum constants directly, so it must lie between 0
            // and their count minus one.
            val typedArr =
                context
                    .obtainStyledAttributes(
                        it,
                        R.styleable.FalconListFilterView, 0, 0
                    )

            // Attribute 1 holds the initial filter mode, attribute 0 the filter text resource.
            val mode =
                FalconListFilterType.values()[typedArr.getInt(R.styleable.FalconListFilterView_filterType, 0)]
            val title =
                resources.getText(typedArr.getResourceId(R.styleable.FalconListFilterView_filterText, 0))

            bindTexts(title.toString(), mode)
            // Recycled only after both values have been read. The TypedArray must not be used
            // afterwards.
            typedArr.recycle()
        }

        enabledButton.setOnClickListener(modeClickListener)
        disabledButton.setOnClickListener(modeClickListener)
        notCaredButton.setOnClickListener(modeClickListener)
    }

    private fun bindTexts(
        title: String,
        filterMode: FalconListFilterType
    ) {
        enabledButton.setText(title)
        // The disabled button passes the title as the format argument of the not_filter string
        // resource.
        disabledButton.setText(context.getString(R.string.not_filter, title))
        notCaredButton.setText(title)

        // Applying the mode here lets the XML mode decide which button shows right after
        // inflation.
        setMode(filterMode)
    }

    /**
     * Unlike bindTexts, this only relabels the buttons and leaves mode and visibility untouched.
     */
    fun setText(t: String) {
        enabledButton.setText(t)
        disabledButton.setText(context.getString(R.string.not_filter, t))
        notCaredButton.setText(t)
    }

    /**
     * Hides all three buttons first so that exactly one ends up visible. Any constant other than
     * ENABLED or DISABLED falls through to the not-cared button.
     */
    fun setMode(s: FalconListFilterType) {
        mode.value = s
        enabledButton.setVisibility(View.GONE)
        disabledButton.setVisibility(View.GONE)
        notCaredButton.setVisibility(View.GONE)
        when (s) {
            FalconListFilterType.ENABLED -> {
                enabledButton.setVisibility(View.VISIBLE)
            }
            FalconListFilterType.DISABLED -> {
                disabledButton.setVisibility(View.VISIBLE)
            }
            else -> {
                notCaredButton.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Discards any listener passed in, so taps reach only the buttons' own mode listener.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        return
    }


    /**
     * Resolved through host on every access rather than cached.
     */
    val baseActivity: BaseActivity
        get() = host.requireActivity()
}
