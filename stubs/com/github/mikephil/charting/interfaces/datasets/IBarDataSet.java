// Stand-in for MPAndroidChart 2.2's IBarDataSet: a data set of bars.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet extends IDataSet {
}
