// Stand-in for MPAndroidChart 2.2's com.github.mikephil.charting.components.YAxis: whether the
// chart draws this value axis (a line with its 0 and largest value).
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
}
