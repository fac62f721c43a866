package fma.app.customview

import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class DateAxisFormatter : ValueFormatter() {

    private val mFormat = SimpleDateFormat("MMM dd", Locale.getDefault()).apply {
        // Fixed to GMT so axis labels do not shift with the device time zone.
        timeZone = TimeZone.getTimeZone("GMT")
    }

    override fun getFormattedValue(value: Float): String {
        // Convert float value to date string
        // The value is in minutes; convert it to milliseconds
        val emissionsMilliSince1970 = value.toLong() * 60000
        // Formatted in GMT
        val timeMilliseconds = Calendar.getInstance().apply {
            timeInMillis = emissionsMilliSince1970
        }
        return mFormat.format(timeMilliseconds.time)
    }
}
