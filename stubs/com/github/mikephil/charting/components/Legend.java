// Stand-in for MPAndroidChart 2.2's com.github.mikephil.charting.components.Legend: the legend
// the app turns off (the chart stand-ins draw none).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
