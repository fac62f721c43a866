/*
 * Labels chart axis values by truncating each float to a Long and formatting it with
 * MediaUtils.formatCount.
 */
package fma.app.customview

import com.github.mikephil.charting.formatter.ValueFormatter
import fma.app.util.MediaUtils

class TimeAxisFormatter : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        return MediaUtils.formatCount(value.toLong())
    }
}
