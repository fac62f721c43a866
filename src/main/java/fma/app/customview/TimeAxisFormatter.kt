package fma.app.customview

import f.d.b.a.c.e_2
import fma.app.util.MediaUtils

class TimeAxisFormatter : e_2() {

    override fun d(value: Float): String {
        // The fractional part is dropped before formatting, so 12.9f is formatted as 12.
        return MediaUtils.formatCount(value.toLong())
    }
}
