// Stand-in for MPAndroidChart's YAxis (the library is not served): the called members only.
package com.github.mikephil.charting.components;

/** A vertical axis (left or right); its labels take at least minWidth. */
public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    private float minWidth = 0f;

    public float getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }
}
