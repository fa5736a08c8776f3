// Stand-in for MPAndroidChart 2.2's com.github.mikephil.charting.data.ChartData: the x-value
// labels and the data sets of a chart, with the largest value they hold.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet> {

    private List<String> xVals;
    private final List<T> dataSets;
    private float yMax;

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals != null ? xVals : new ArrayList<String>();
        this.dataSets = dataSets != null ? dataSets : new ArrayList<T>();
        notifyDataChanged();
    }

    public List<String> getXVals() {
        return xVals;
    }

    public void setXVals(List<String> xVals) {
        this.xVals = xVals != null ? xVals : new ArrayList<String>();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /**
     * Works out again what depends on the values, after a data set's entries were replaced.
     */
    public void notifyDataChanged() {
        yMax = 0;
        for (T dataSet : dataSets) {
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                yMax = Math.max(yMax, dataSet.getEntryForIndex(i).getVal());
            }
        }
    }

    public float getYMax() {
        return yMax;
    }

    public void setValueTextColor(int color) {
        for (T dataSet : dataSets) {
            dataSet.setValueTextColor(color);
        }
    }

    public void setValueTextSize(float size) {
        for (T dataSet : dataSets) {
            dataSet.setValueTextSize(size);
        }
    }

    public void setValueTypeface(Typeface typeface) {
        for (T dataSet : dataSets) {
            dataSet.setValueTypeface(typeface);
        }
    }
}
