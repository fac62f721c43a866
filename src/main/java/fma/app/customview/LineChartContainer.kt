/*
 * A chart card that inflates a layout holding a title, a download button, a line chart and a blur
 * overlay, and draws the entries given to setChartData on an x axis measured in minutes. The chart
 * type comes from the XML attribute during construction or later from setType. It sets the title,
 * whether the chart is locked behind a subscription, and the name of the saved image. setChartData
 * converts, sorts and sometimes reshapes the entries, then either refills the existing data set or
 * builds a new one, and blurs the chart when it is locked. The type must be set before a download
 * click or a setChartData call, since both read it.
 */
package fma.app.customview

import android.Manifest
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.EntryXComparator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.SubscriptionUtil
import fma.app.enums.AccountChartTypes
import fma.app.enums.BuyProDialogType
import fma.app.util.ChartMarkerView
import fma.app.util.GeneralUtil
import fma.app.util.MediaUtils
import fma.app.util.ViewModelCache
import jp.wasabeef.blurry.Blurry
import java.util.Calendar
import java.util.Collections
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class LineChartContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    private lateinit var chart: LineChart
    private lateinit var blurView: ImageView
    private lateinit var titleView: TextView
    private lateinit var downloadButton: ImageButton
    private val activityHolder = ViewModelCache(context)

    /**
     * A custom getter, so the activity is looked up through activityHolder on every read. It is
     * used for dialogs, strings, permissions and toasts.
     */
    val baseActivity: BaseActivity get() = activityHolder.requireActivity()
    private lateinit var contentView: View
    /**
     * Set either from the styled attribute in initViews or by setType. Reading it before either
     * has run throws UninitializedPropertyAccessException.
     */
    private lateinit var type: AccountChartTypes
    private var proType: BuyProDialogType = BuyProDialogType.ACC_GRAPH

    init {
        initViews(context, attrs, defStyle)
    }

    private fun initViews(context: Context, attrs: AttributeSet?, defStyle: Int) {
        contentView = inflate(context, R.layout.custom_chart_container, this)
        titleView = contentView.findViewById(R.id.tv_title)
        downloadButton = contentView.findViewById(R.id.iv_download)
        blurView = contentView.findViewById(R.id.blurView)
        val layout = contentView.findViewById<RelativeLayout>(R.id.ly_chart)
        chart = contentView.findViewById(R.id.chart)

        // Runs after the views are found, because setType writes to titleView.
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.LineChartContainer, 0, 0)
            // Reads the first attribute of the styleable. A missing value gives ordinal 0, the
            // first enum constant, and a value past the last constant throws.
            val typeInt = ta.getInt(0, 0)
            val type = AccountChartTypes.values()[typeInt]
            setType(type)
            ta.recycle()
        }

        downloadButton.setOnClickListener {
            // A locked chart opens the buy dialog instead of saving. proType keeps its default
            // until setChartData sets it.
            if (type.proNeeded && !SubscriptionUtil.hasOwnedSku()) {
                baseActivity.showBuyProDialog(proType)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || baseActivity.requestPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    112
                )
            ) {
                // Reached on Q and later without asking for permission, or on older versions only
                // when requestPermission returns true. Otherwise this click saves nothing.
                try {
                    MediaUtils.saveToGallery(
                        baseActivity,
                        MediaUtils.toJpegBytes(chart.chartBitmap),
                        "jpg",
                        baseActivity.getString(type.graphName)
                    )
                } catch (e: Throwable) {
                    // Any failure while encoding or saving the bitmap ends in this toast instead
                    // of propagating.
                    baseActivity.toast(R.string.try_again)
                }
            }
        }

        chart.apply {
            chart.setPinchZoom(true)
            chart.setScaleYEnabled(true)
            chart.axisRight.isEnabled = false
            chart.legend.isEnabled = false
            // Reads baseActivity during construction, so an activity must already be reachable
            // from the context when the view is inflated.
            chart.setNoDataText(baseActivity.getString(R.string.no_data))
            chart.axisLeft.valueFormatter = TimeAxisFormatter()
            chart.xAxis.valueFormatter = DateAxisFormatter()
            chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
            chart.axisLeft.setMinWidth(GeneralUtil.dpToPx(10).toFloat())
            chart.axisLeft.setGranularity(1f)
            // x values are minutes, one step per day
            chart.xAxis.setGranularity(TimeUnit.DAYS.toMinutes(1).toFloat())
            chart.xAxis.setGranularityEnabled(true)
            chart.axisLeft.setGranularityEnabled(true)
            chart.description.isEnabled = false

            // Markers are drawn against this chart through ChartMarkerView when a point is
            // highlighted.
            val mv = ChartMarkerView(context)
            mv.setChartView(chart)
            chart.setDrawMarkers(true)
            chart.marker = mv
            chart.xAxis.setDrawGridLines(false)
            chart.axisLeft.setDrawGridLines(false)
        }
    }

    /**
     * proType is stored for the later clicks on the download button and the blur overlay. An empty
     * list skips the short-span rewrite and gives a data set with no entries.
     */
    fun setChartData(entries: List<Entry>, proType: BuyProDialogType = BuyProDialogType.ACC_GRAPH) {
        this.proType = proType
        // x values arrive in milliseconds and are shown in minutes
        var values = entries.map {
            // Rewrites x on the caller's Entry objects in place, so they hold minutes afterwards.
            it.apply {
                x = x / TimeUnit.MINUTES.toMillis(1)
            }
        }
        // Sorting puts the earliest entry at index 0 and the latest at the end, which the span
        // check below relies on.
        Collections.sort(values, EntryXComparator())
        // A span under 30 hours (1800 minutes) is replaced by three points 12 hours apart.
        // Example: if the last entry is 2 Jan 10:00 GMT, the calendar moves to 1 Jan 12:00, and
        // the points fall at 1 Jan 00:00, 1 Jan 12:00 and 2 Jan 00:00.
        if (values.isNotEmpty() && values[values.size - 1].x
                .toLong() - values[0].x.toLong() < TimeUnit.HOURS.toMinutes(30)
        ) {
            val calendar = Calendar.getInstance()
            calendar.timeZone = TimeZone.getTimeZone("GMT")
            calendar.timeInMillis = values[values.size - 1].x.toLong() * TimeUnit.MINUTES.toMillis(1)
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            calendar.set(Calendar.HOUR_OF_DAY, 12)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val timeInMillis = calendar.timeInMillis / TimeUnit.MINUTES.toMillis(1)
            // The y values are taken from the first three sorted entries. With fewer entries, the
            // last one available is repeated, so a single entry gives three equal y values.
            val streakValues = listOf(
                Entry(
                    (timeInMillis - TimeUnit.HOURS.toMinutes(12)).toFloat(),
                    values[0].y
                ),
                Entry(
                    timeInMillis.toFloat(),
                    values[if (values.size > 1) 1 else 0].y
                ),
                Entry(
                    (timeInMillis + TimeUnit.HOURS.toMinutes(12)).toFloat(),
                    values[if (values.size > 2) 2 else if (values.size > 1) 1 else 0].y
                )
            )
            values = streakValues
        }
        // Reuses the first data set so its styling is kept and only the values change, then
        // notifies both the data and the chart so bounds are recomputed.
        if (chart.data != null && chart.data.getDataSetCount() > 0) {
            val dataSet = chart.data.getDataSetByIndex(0) as LineDataSet
            dataSet.setValues(values)
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
            chart.invalidate()
        } else {
            val dataSet = LineDataSet(values, "Dataset1")
            dataSet.axisDependency = YAxis.AxisDependency.LEFT
            dataSet.setColor(ContextCompat.getColor(context, R.color.color_secondary))
            dataSet.setLineWidth(2f)
            dataSet.setDrawCircles(false)
            dataSet.setDrawValues(false)
            // 66.3 truncates to an alpha of 66 out of 255.
            dataSet.setFillAlpha(66.3.toInt())
            dataSet.setFillColor(ContextCompat.getColor(context, R.color.color_secondary))
            dataSet.setHighLightColor(ContextCompat.getColor(context, R.color.color_secondary_variant))
            dataSet.setDrawCircleHole(false)
            dataSet.setDrawFilled(true)
            dataSet.fillDrawable = ContextCompat.getDrawable(context, R.drawable.fade_secondary)

            val dataSets = listOf<ILineDataSet>(dataSet)

            val lineData = LineData(dataSets)
            lineData.setValueTextColor(ContextCompat.getColor(context, R.color.white))
            lineData.setValueTextSize(GeneralUtil.scaleTextSize(10f))
            lineData.setHighlightEnabled(true)

            // Builds the single styled data set on the first call, or whenever the chart has no
            // data set yet.
            chart.setData(lineData)
            chart.invalidate()
        }

        // The lock is checked again on every call, so a purchase only removes the blur the next
        // time data is set.
        if (type.proNeeded && !SubscriptionUtil.hasOwnedSku()) {
            blurView.setVisibility(VISIBLE)
            // The bitmap is taken 600 ms later on the view's thread, after the invalidate calls
            // above have had a chance to redraw the chart. Blur failures are sent to Crashlytics
            // and never thrown.
            contentView.postDelayed({
                try {
                    val renderer = Blurry.with(context)
                    renderer.from(chart.chartBitmap).into(blurView)
                } catch (e: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(Exception("Cannot blur.", e))
                }
            }, 600)
            // Tapping the overlay opens the buy dialog with the proType from the latest call.
            blurView.setOnClickListener {
                baseActivity.showBuyProDialog(proType)
            }
        } else {
            blurView.setVisibility(GONE)
        }
    }

    /**
     * Changes only the stored type and the title. The blur state and the data are refreshed only
     * by the next setChartData call.
     */
    fun setType(type: AccountChartTypes) {
        this.type = type
        titleView.setText(type.text)
    }
}
