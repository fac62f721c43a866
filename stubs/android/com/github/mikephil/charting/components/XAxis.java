// Stand-in for MPAndroidChart's XAxis (the library is not served): the called members only.
package com.github.mikephil.charting.components;

/** The horizontal axis; its labels are drawn at its position. */
public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
