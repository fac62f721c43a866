// Stand-in for MPAndroidChart's ILineDataSet (the library is not served): what the stand-in chart reads.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** A line's points and how it is drawn. */
public interface ILineDataSet {

    List<Entry> getValues();

    int getColor();

    float getLineWidth();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();
}
