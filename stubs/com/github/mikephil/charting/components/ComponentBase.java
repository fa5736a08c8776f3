// Stand-in for MPAndroidChart 2.2's ComponentBase: a part of a chart (legend, axis) that the app
// turns off. The chart stand-ins draw no legend or axes, so turning one off changes nothing.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    public void setEnabled(boolean enabled) {
    }
}
