/*
 * Shows a paged list of activity entries for one or more selected types, with a type filter in the
 * toolbar and a banner offering the pro purchase. onCreate binds the views, picks the starting
 * type from the intent and wires observers. Each emission of the view model's selected types
 * starts a paged-data observation that feeds dataObserver, and the purchase flag toggles the
 * banner and redraws rows. Views must be bound before the observers are attached, because every
 * callback touches the lateinit fields.
 */
package fma.app.activities.activitylist

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.adapters.ActivityAdapter
import fma.app.billing.SubscriptionUtil
import fma.app.enums.ActivityTypes
import fma.app.enums.ToolbarMode
import app.falcon.app.viewmodels.ActivityListViewModel
import fma.appdata.room.dao.ActivityData

class

FalconActivityListActivity : BaseActivity() {

    override fun getToolbarMode() = ToolbarMode.TITLE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_falcon_list)

        // The filter button sits inside the toolbar container chosen by getToolbarMode, so it is
        // looked up within that view rather than in the whole layout.
        filterButton = (findViewById<ViewGroup>(getToolbarMode().toolbarId)).findViewById(R.id.filter)
        noDataLayout = findViewById(R.id.ly_nodata)
        noDataText = findViewById(R.id.tv_no_data)
        proLayout = findViewById(R.id.ly_fmpro)
        unlockButton = findViewById(R.id.unlock)
        proTextView = findViewById(R.id.tv_fm_pro)

        rvMedia = findViewById(R.id.recycler)
        rvMedia.layoutManager = LinearLayoutManager(this)
        rvMedia.setHasFixedSize(true)
        pagingAdapter = ActivityAdapter(this)
        // Stable ids let RecyclerView match rows across the full redraws that the purchase-flag
        // observers trigger.
        pagingAdapter.setHasStableIds(true)
        rvMedia.adapter = pagingAdapter

        // Both stay hidden until data or purchase state arrives and dataObserver or the flag
        // observer decides.
        proLayout.visibility = View.GONE
        noDataLayout.visibility = View.GONE

        setTitle(R.string.activities)
        noDataText.setText(R.string.no_data_activity)

        // The type to show first may be passed in by its value; unknown values fall back to profile viewers
        val type = intent.getStringExtra("chosenType")
        if (!type.isNullOrBlank()){
            // firstOrNull yields null when no ActivityTypes entry has a matching value, which
            // leaves the fallback below to apply.
            selectedType = ActivityTypes.values().firstOrNull{ it.value == intent.getStringExtra("chosenType") }
        }
        if(selectedType == null) selectedType = ActivityTypes.PROFILE_VIEWERS
        viewModel.selectType(selectedType ?: ActivityTypes.PROFILE_VIEWERS)
        // Each new set of selected types starts a fresh observation of paged data, delivered to
        // dataObserver.
        viewModel.selectedTypes.observe(this@FalconActivityListActivity){ leftUnreadTimeStamps ->
            viewModel.observeNewDataWith(leftUnreadTimeStamps, this, dataObserver)
        }
        // Each emitted set of per-type timestamps is handed to the adapter.
        viewModel.currentLastSeenTimes.observe(this@FalconActivityListActivity){ timeStamps ->
            pagingAdapter.setTypeTimestamps(timeStamps)
        }

        App.instance.dataRepository.purchaseFlagLive.observe(this){
            pagingAdapter.notifyDataSetChanged()
        }

        filterButton.setOnClickListener {
            viewModel.showTypeChooser(this)
        }

        // The two-argument fromHtml exists from API 24, so older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            proTextView.text = Html.fromHtml(getString(R.string.fm_pro_single_line), Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            proTextView.text = Html.fromHtml(getString(R.string.fm_pro_single_line))
        }

        unlockButton.setOnClickListener {
            showBuyProDialog(viewModel.dialogType)
        }

        // A non-pro user sees the banner whatever types are selected, while dataObserver shows it
        // only when a selected type needs pro.
        App.instance.dataRepository.purchaseFlagLive.observe(this){ pro ->
            if(pro){
                proLayout.visibility = View.GONE
            }
            else{
                proLayout.visibility = View.VISIBLE
            }
            pagingAdapter.notifyDataSetChanged()
        }
    }
    private lateinit var rvMedia: RecyclerView
    private lateinit var pagingAdapter: ActivityAdapter
    private lateinit var filterButton: ImageButton
    private lateinit var proLayout: RelativeLayout
    private lateinit var unlockButton: Button
    private lateinit var proTextView: TextView
    private lateinit var noDataLayout: LinearLayout
    private lateinit var noDataText: TextView



    // Null only until onCreate resolves it from the intent or the default.
    private var selectedType: ActivityTypes? = null

    private val viewModel: ActivityListViewModel by viewModels()

    // Work is posted to the main thread executor so view changes run on the UI thread, and it is
    // skipped once the activity is finishing.
    private val dataObserver = Observer<PagedList<ActivityData>> { list ->
        App.instance.executors.mainThreadExecutor.execute {
            if(this@FalconActivityListActivity.isFinishing) return@execute
            hideProgressDefault()
            pagingAdapter.submitList(list)
            // The non-null assertion relies on this observer being attached only from inside the
            // selectedTypes observer. For example, with one selected type marked proNeeded and no
            // owned SKU, the banner becomes visible.
            if(viewModel.selectedTypes.value!!.any { it.proNeeded } && !SubscriptionUtil.hasOwnedSku()){
                proLayout.visibility = View.VISIBLE
            }
            else{
                proLayout.visibility = View.GONE
            }
            // An empty page list shows the no-data message instead of the list.
            if (list.size == 0) noDataLayout.visibility = View.VISIBLE
            else noDataLayout.visibility = View.GONE
        }
    }
}
