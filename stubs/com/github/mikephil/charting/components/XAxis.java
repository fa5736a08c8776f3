// Stand-in for MPAndroidChart 2.2's com.github.mikephil.charting.components.XAxis: whether the
// chart draws the x-value labels along its bars.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
}
