// Stand-in for MPAndroidChart 2.2's com.github.mikephil.charting.data.Entry: a value at an
// x-index (the position of its label in the chart data's x-values).
package com.github.mikephil.charting.data;

public class Entry {

    private float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
