// Stand-in for MPAndroidChart 2.2's com.github.mikephil.charting.charts.HorizontalBarChart:
// one row per x-index (index 0 at the bottom), a bar per data set drawn with drawRect from the
// left, its length in proportion to the largest value, and the values (at the bar end, outside or
// inside) while there are fewer entries than the visible value count. The app turns the axes,
// grid background, bar shadows and zoom off: the stand-in hands out the axes and takes those
// settings, but draws no axes, grid or shadows and does not zoom.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class HorizontalBarChart extends Chart<BarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawValueAboveBar;
    private int maxVisibleValueCount = 50;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
        invalidate();
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
        invalidate();
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    @Override
    protected void drawData(Canvas canvas, RectF bars) {
        int rows = rowCount();
        if (rows == 0 || bars.width() <= 0 || bars.height() <= 0) {
            return;
        }

        boolean drawValues = entryCount() < maxVisibleValueCount;
        applyValueStyle(valuePaint, mData.getDataSetByIndex(0));
        float valueRoom = drawValues && drawValueAboveBar ? valuePaint.measureText(formatValue(mData.getYMax())) * 1.5f : 0;
        float length = bars.width() - valueRoom;
        float max = mData.getYMax() > 0 ? mData.getYMax() : 1;
        float rowHeight = bars.height() / rows;
        float barHeight = rowHeight * 0.8f / mData.getDataSetCount();

        for (int d = 0; d < mData.getDataSetCount(); d++) {
            IBarDataSet dataSet = mData.getDataSetByIndex(d);
            applyValueStyle(valuePaint, dataSet);
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                Entry entry = dataSet.getEntryForIndex(i);
                float top = bars.bottom - (entry.getXIndex() + 1) * rowHeight + rowHeight * 0.1f + d * barHeight;
                // Negative values give no bar in this stub, whereas MPAndroidChart draws them
                // toward the other side of the zero line.
                float right = bars.left + Math.max(0, entry.getVal()) / max * length * phaseY;
                barPaint.setColor(dataSet.getColor(i));
                canvas.drawRect(bars.left, top, right, top + barHeight, barPaint);
                if (drawValues) {
                    // The text grows with the animation here, whereas MPAndroidChart writes each
                    // entry's final value while the bars animate.
                    String text = formatValue(entry.getVal() * phaseY);
                    float textWidth = valuePaint.measureText(text);
                    float x = drawValueAboveBar ? right + 4 * density : Math.max(bars.left, right - textWidth - 4 * density);
                    valuePaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(text, x, top + barHeight / 2 + valuePaint.getTextSize() / 3, valuePaint);
                }
            }
        }
    }

    private int rowCount() {
        int rows = mData.getXVals().size();
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            IBarDataSet dataSet = mData.getDataSetByIndex(d);
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                rows = Math.max(rows, dataSet.getEntryForIndex(i).getXIndex() + 1);
            }
        }
        return mData.getDataSetCount() == 0 ? 0 : rows;
    }

    private int entryCount() {
        int count = 0;
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            count += mData.getDataSetByIndex(d).getEntryCount();
        }
        return count;
    }
}
