// Stand-in for MPAndroidChart's Legend (the library is not served): the called members only.
package com.github.mikephil.charting.components;

/** The chart's legend (the stand-in draws none). */
public class Legend extends ComponentBase {
}
