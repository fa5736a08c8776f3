// Stand-in for MPAndroidChart 2.2's com.github.mikephil.charting.data.DataSet: the entries of
// one data set with its colours and value text style. Its label is not kept: only a legend shows
// it, and the chart stand-ins draw none.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the entry list that a chart reads by index, with the colour and value-text settings it
 * applies; a null list becomes an empty one.
 */
public abstract class DataSet<T extends Entry> implements IDataSet {

    private List<T> yVals;
    private int[] colors = {Color.GRAY};
    private int valueTextColor = Color.DKGRAY;
    private float valueTextSize = 13f;
    private Typeface valueTypeface;

    public DataSet(List<T> yVals, String label) {
        this.yVals = yVals != null ? yVals : new ArrayList<T>();
    }

    public void setYVals(List<T> yVals) {
        this.yVals = yVals != null ? yVals : new ArrayList<T>();
    }

    /**
     * Drops the label as the constructor does, while the library keeps it for getLabel, which this
     * stub lacks.
     */
    public void setLabel(String label) {
    }

    @Override
    public int getEntryCount() {
        return yVals.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return yVals.get(index);
    }

    public void setColor(int color) {
        colors = new int[] {color};
    }

    public void setColors(int... colors) {
        this.colors = colors.clone();
    }

    @Override
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    @Override
    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    @Override
    public int getValueTextColor() {
        return valueTextColor;
    }

    @Override
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    @Override
    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    @Override
    public Typeface getValueTypeface() {
        return valueTypeface;
    }
}
