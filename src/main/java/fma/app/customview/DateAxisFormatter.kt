package fma.app.customview

import f.d.b.a.c.e_2
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class DateAxisFormatter : e_2() {

    private val mFormat = SimpleDateFormat("MMM dd", Locale.getDefault()).apply {
        // Fixed to GMT so axis labels do not shift with the device time zone.
        timeZone = TimeZone.getTimeZone("GMT")
    }

    override fun d(value: Float): String {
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
