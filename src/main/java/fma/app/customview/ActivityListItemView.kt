/*
 * Shows one activity-list entry as a tappable row with a header, an optional second line and a
 * count badge. The layout is inflated once, in the constructor. bind then sets the texts, wires
 * the tap and follows the current user so that the count source changes whenever the user changes.
 * Each count that arrives goes to setCount. The activity used for observers, dialogs and
 * navigation comes from ViewModelCache, so bind and setCount need the view to sit inside a
 * BaseActivity.
 */
package fma.app.customview

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.activitylist.FalconActivityListActivity
import fma.app.billing.SubscriptionUtil
import fma.app.enums.ActivityTypes
import fma.app.enums.BuyProDialogType
import fma.app.util.ViewModelCache

class ActivityListItemView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var content: ViewGroup
    private lateinit var textViewHeader: TextView
    private lateinit var textView: TextView
    private lateinit var mainView: RelativeLayout
    private lateinit var btCount: Button

    /**
     * Count source for the user currently shown. It stays uninitialized until the first non-null
     * user arrives, and it is replaced each time the user changes.
     */
    private lateinit var liveData: LiveData<Int>

    private val activityHolder = ViewModelCache(context)

    init {
        this.initViews(context, attrs, defStyleAttr)
    }

    fun getBaseActivity(): BaseActivity = activityHolder.requireActivity()

    private fun initViews(context: Context, attrs: AttributeSet?, defStyle: Int) {
        this.content = inflate(context, R.layout.main_list_item_for_activities, this) as ViewGroup
        textViewHeader = this.content.findViewById(R.id.tv_text_header)
        textView = this.content.findViewById(R.id.tv_text)
        mainView = this.content.findViewById(R.id.main_content)
        btCount = this.content.findViewById(R.id.mybt_count)
    }

    fun bind(itemType: ActivityTypes){

        // A zero resource id means that text is absent. With both ids set, the header and the
        // second line are filled. With only textHeader2 set, it becomes the header. With both
        // zero, neither text view is touched.
        if(itemType.textHeader != 0){
            textViewHeader.setText(itemType.textHeader)
            if(itemType.textHeader2 != 0)
                textView.setText(itemType.textHeader2)
        }else if(itemType.textHeader2 != 0){
            textViewHeader.setText(itemType.textHeader2)
        }

        mainView.setOnClickListener {
            // A pro-only item without an owned subscription opens the buy-pro dialog instead of
            // the list screen. The dialog variant is picked by item type: BLOCKED_BY and
            // PROFILE_VIEWERS get their own variants, and every other type gets ACTIVITY_LIST.
            if(itemType.proNeeded && !SubscriptionUtil.hasOwnedSku()){
                getBaseActivity().showBuyProDialog(
                    if(itemType == ActivityTypes.BLOCKED_BY)
                        BuyProDialogType.AL_BLOCKERS
                    else if(itemType == ActivityTypes.PROFILE_VIEWERS)
                        BuyProDialogType.AL_PROFILE_VIEWER
                    else
                        BuyProDialogType.ACTIVITY_LIST
                )
            }else {
                val intent = Intent(getBaseActivity(), FalconActivityListActivity::class.java)
                // The list screen reads the chosen type's value from the "chosenType" extra.
                intent.putExtra("chosenType", itemType.value)
                getBaseActivity().startActivity(intent)
            }
        }

        // Observers are tied to the activity's lifecycle, so they are dropped when the activity is
        // destroyed.
        App.instance.dataRepository.currentUserLive.observe(getBaseActivity(), Observer { usersAndDevice->
            usersAndDevice?.run {
                // Stop observing the count of the previously shown user
                if (this@ActivityListItemView::liveData.isInitialized)
                    liveData.removeObservers(getBaseActivity())
                liveData = itemType.getLiveCountData(usersAndDevice.pk)
                liveData.observe(getBaseActivity(), Observer { setCount(it) })
            }
         })
    }

    fun setCount(count:Int){
        // A count of zero or less hides the badge but keeps its space in the layout, so the row
        // does not shift.
        if(count <= 0)
            btCount.visibility = View.INVISIBLE
        else {
            btCount.visibility = View.VISIBLE
            // A trailing space is appended, and the italic span runs from index 1 to the end.
            // Every character except the first, including that space, is therefore italic.
            val str = getBaseActivity().getString(R.string.plus_number, count) +" "
            val span = SpannableString(str)
            val typeSpan = StyleSpan(Typeface.ITALIC)
            span.setSpan(typeSpan,1,str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            btCount.text = span
        }
    }

}
