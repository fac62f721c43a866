// Stand-in for MPAndroidChart's ValueFormatter (the library is not served): the called members only.
package com.github.mikephil.charting.formatter;

/** Turns an axis value into its label; the plain form is the number itself. */
public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
