// Stand-in for MPAndroidChart's Description (the library is not served): the called members only.
package com.github.mikephil.charting.components;

/** The chart's description text (the stand-in draws none). */
public class Description extends ComponentBase {
}
