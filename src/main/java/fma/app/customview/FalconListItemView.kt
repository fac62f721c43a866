/*
 * Shows one row of a falcon list with a header, an optional second line and a count, and a tap
 * that can open the user-list screen. bind stores the username first, because bindSpannableText
 * formats profile strings with it. bind then wires a tap that the caller can veto. It also follows
 * the current user and swaps the count source for the pair of current user and fUserId. Counts are
 * shown by setCount, which uses "?" when there is no positive value.
 */
package fma.app.customview

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.userlistnw.UserListNwActivity
import fma.app.enums.FalconListItem
import fma.app.enums.FalconListType
import fma.app.models.UserListFilterModel
import fma.app.util.SpanParser
import fma.app.util.SpannableStringData
import fma.app.util.SpannableStringType
import fma.app.util.ViewModelCache

class FalconListItemView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var content: ViewGroup
    private lateinit var textViewHeader: TextView
    private lateinit var textView: TextView
    private lateinit var mainView: RelativeLayout
    private lateinit var tvCount: TextView

    private lateinit var liveData: LiveData<Int>
    /**
     * Format argument for the item's text string, set at the start of each bind.
     */
    private var fUsername:String = ""

    private val activityHolder = ViewModelCache(context)

    init {
        this.initViews(context, attrs, defStyleAttr)
    }

    fun getBaseActivity(): BaseActivity = activityHolder.requireActivity()

    private fun initViews(context: Context, attrs: AttributeSet?, defStyle: Int) {
        this.content = inflate(context, R.layout.main_list_item_for_falcons, this) as ViewGroup
        textViewHeader = this.content.findViewById(R.id.tv_text_header)
        textView = this.content.findViewById(R.id.tv_text)
        mainView = this.content.findViewById(R.id.main_content)
        tvCount = this.content.findViewById(R.id.tv_count)
        val arrowImage = this.content.findViewById<ImageView>(R.id.arrow_right)
    }

    // Strips the span markers from the formatted text and applies the collected styles
    private fun bindSpannableText(view: TextView, itemType: FalconListItem){
        // The loop visits each SpannableStringType in declaration order. For each type it calls
        // SpanParser.parseSpan again and again, until the call returns null. Each hit gives back
        // the text with one marker removed and the range it covered, and the loop continues on
        // that shorter text. Ranges of every type are collected, but only BOLD ranges are applied;
        // all other types fall through with no style.
        var str = getBaseActivity().getString(itemType.text, fUsername)
        val spannsData = mutableListOf<SpannableStringData>()
        SpannableStringType.values().forEach {
            while (true){
                val buildData = SpanParser.parseSpan(str, it)
                buildData ?: break
                spannsData.add(buildData.second)
                str = buildData.first
            }
        }
        val span = SpannableString(str)
        spannsData.forEach {
            when(it.type){
                SpannableStringType.BOLD->{
                    val spanStyle = StyleSpan(Typeface.BOLD)
                    span.setSpan(spanStyle, it.startIndex, it.endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                else -> {}
            }

        }
        view.text = span
    }

    fun bind(itemType: FalconListItem, fUserId:Long, fUsername:String, listItemClickListener: () -> Boolean){
        this.fUsername = fUsername
        // FUSER_PROFILE items put styled text, formatted with the username, into the header and
        // leave the second line untouched. Other items use the same fallback as plain rows: the
        // header and text if both are set, only the text as header if the header id is zero, and
        // nothing if both are zero.
        if(itemType.falconListType == FalconListType.FUSER_PROFILE)
            bindSpannableText(textViewHeader, itemType)
        else if(itemType.textHeader != 0){
            textViewHeader.setText(itemType.textHeader)
            if(itemType.text != 0)
                textView.setText(itemType.text)
            }else if(itemType.text != 0){
            textViewHeader.setText(itemType.text)
        }

        mainView.setOnClickListener {
            // The caller's listener decides whether the tap navigates; returning false swallows
            // it.
            if(listItemClickListener.invoke()){
                val intent = Intent(getBaseActivity(), UserListNwActivity::class.java)
                // A tap before the app user is loaded does nothing.
                val ownDevice = App.instance.dataRepository.currentUserLive.value ?: return@setOnClickListener

                // The filter passed as "type" is built from the item, the current user's pk and
                // the viewed fUserId.
                intent.putExtra("type", UserListFilterModel.getFromFalconListItem(itemType, ownDevice.pk, fUserId))

                getBaseActivity().startActivity(intent)
            }
        }

        App.instance.dataRepository.currentUserLive.observe(getBaseActivity(), Observer { usersAndDevice->
            usersAndDevice?.run {
                // Stop observing the count of the previously shown user
                if (this@FalconListItemView::liveData.isInitialized)
                    liveData.removeObservers(getBaseActivity())
                // The count source depends on both the current user and the viewed fUserId, so a
                // change of user re-queries it for the same fUserId.
                liveData = itemType.getLiveCountData(usersAndDevice.pk, fUserId)
                liveData.observe(getBaseActivity(), Observer { setCount(it) })
            }
         })
    }

    fun setCount(count:Int){
        // Zero and negative counts both show "?", and 7 shows "7".
        tvCount.setText(
            if(count <= 0)
                "?"
            else
                "$count"
        )
    }

}
