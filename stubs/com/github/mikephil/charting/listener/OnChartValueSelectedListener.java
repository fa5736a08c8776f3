// Stand-in for MPAndroidChart 2.2's OnChartValueSelectedListener: what the app implements to be
// told of a selection on the chart. The chart stand-ins select nothing, so it is never called.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, int dataSetIndex, Highlight h);

    void onNothingSelected();
}
