// Stand-in for MPAndroidChart 2.2's com.github.mikephil.charting.components.Legend: whether the
// chart draws its legend (a colour square and a label per slice or data set).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
