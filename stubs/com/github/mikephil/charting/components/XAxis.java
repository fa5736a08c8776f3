// Stand-in for MPAndroidChart 2.2's com.github.mikephil.charting.components.XAxis: the x-value
// labels' axis the app turns off (the bar chart stand-in draws no axes).
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
}
