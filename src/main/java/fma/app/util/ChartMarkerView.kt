package fma.app.util

import android.content.Context
import com.github.mikephil.charting.components.MarkerView
import fma.app.R

/**
 * The marker of the account and tracker line charts (LineChartContainer), laid out from
 * chart_marker_view.
 */
class ChartMarkerView(context: Context) : MarkerView(context, R.layout.chart_marker_view)
