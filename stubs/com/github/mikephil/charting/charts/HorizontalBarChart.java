// Stand-in for MPAndroidChart 2.2's com.github.mikephil.charting.charts.HorizontalBarChart:
// one row per x-index (index 0 at the bottom), a bar per data set drawn with drawRect from the
// left, its length in proportion to the largest value. Draws the x labels, the value axes (left
// at the top, right at the bottom), the grid background, bar shadows and the values (at the bar
// end, outside or inside) as they are enabled. Pinch and double-tap zoom settings are kept; the
// chart does not zoom.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class HorizontalBarChart extends Chart<BarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private int maxVisibleValueCount = 100;
    private boolean pinchZoom;
    private boolean doubleTapToZoomEnabled = true;
    private boolean drawGridBackground = true;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalBarChart(Context context) {
        this(context, null);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
        invalidate();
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
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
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
    protected void drawData(Canvas canvas, RectF content) {
        List<String> xVals = mData.getXVals();
        RectF bars = barsRect(content);
        int rows = rowCount();
        if (rows == 0 || bars.width() <= 0 || bars.height() <= 0) {
            return;
        }

        if (drawGridBackground) {
            barPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(bars, barPaint);
        }
        drawAxis(canvas, axisLeft, bars.left, bars.right, bars.top);
        drawAxis(canvas, axisRight, bars.left, bars.right, bars.bottom);

        boolean drawValues = entryCount() < maxVisibleValueCount;
        float valueRoom = drawValues && drawValueAboveBar ? textPaint.measureText(formatValue(mData.getYMax())) * 1.5f : 0;
        float length = bars.width() - valueRoom;
        float max = mData.getYMax() > 0 ? mData.getYMax() : 1;
        float rowHeight = bars.height() / rows;
        float barHeight = rowHeight * 0.8f / mData.getDataSetCount();

        for (int row = 0; row < rows; row++) {
            float rowTop = bars.bottom - (row + 1) * rowHeight;
            if (xAxis.isEnabled() && row < xVals.size()) {
                canvas.drawText(xVals.get(row), content.left, rowTop + rowHeight / 2 + textPaint.getTextSize() / 3, textPaint);
            }
            if (drawBarShadow) {
                barPaint.setColor(Color.rgb(215, 215, 215));
                canvas.drawRect(bars.left, rowTop + rowHeight * 0.1f, bars.left + length, rowTop + rowHeight * 0.9f, barPaint);
            }
        }

        for (int d = 0; d < mData.getDataSetCount(); d++) {
            IBarDataSet dataSet = mData.getDataSetByIndex(d);
            applyValueStyle(valuePaint, dataSet);
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                Entry entry = dataSet.getEntryForIndex(i);
                float top = bars.bottom - (entry.getXIndex() + 1) * rowHeight + rowHeight * 0.1f + d * barHeight;
                float right = bars.left + Math.max(0, entry.getVal()) / max * length * phaseY;
                barPaint.setColor(dataSet.getColor(i));
                canvas.drawRect(bars.left, top, right, top + barHeight, barPaint);
                if (drawValues) {
                    String text = formatValue(entry.getVal() * phaseY);
                    float textWidth = valuePaint.measureText(text);
                    float x = drawValueAboveBar ? right + 4 * density : Math.max(bars.left, right - textWidth - 4 * density);
                    valuePaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(text, x, top + barHeight / 2 + valuePaint.getTextSize() / 3, valuePaint);
                }
            }
        }
    }

    /**
     * The area of the bars: the content less the x labels (left) and the value axes.
     */
    private RectF barsRect(RectF content) {
        textPaint.setTextAlign(Paint.Align.LEFT);
        float labelWidth = 0;
        if (xAxis.isEnabled()) {
            for (String label : mData.getXVals()) {
                labelWidth = Math.max(labelWidth, textPaint.measureText(label) + 4 * density);
            }
        }
        float axisHeight = textPaint.getTextSize() * 1.5f;
        return new RectF(content.left + labelWidth, content.top + (axisLeft.isEnabled() ? axisHeight : 0),
                content.right, content.bottom - (axisRight.isEnabled() ? axisHeight : 0));
    }

    private void drawAxis(Canvas canvas, YAxis axis, float left, float right, float y) {
        if (!axis.isEnabled()) {
            return;
        }
        barPaint.setColor(Color.GRAY);
        canvas.drawLine(left, y, right, y, barPaint);
        float baseline = axis == axisLeft ? y - 4 * density : y + textPaint.getTextSize();
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("0", left, baseline, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(formatValue(mData.getYMax()), right, baseline, textPaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF bars = barsRect(getContentRect());
        int rows = rowCount();
        if (rows == 0 || !bars.contains(x, y)) {
            return null;
        }
        float rowHeight = bars.height() / rows;
        int row = (int) ((bars.bottom - y) / rowHeight);
        float inRow = (bars.bottom - y) - row * rowHeight;
        int dataSetIndex = (int) ((rowHeight - inRow) / (rowHeight / mData.getDataSetCount()));
        return new Highlight(Math.min(row, rows - 1), Math.min(dataSetIndex, mData.getDataSetCount() - 1));
    }

    @Override
    protected void collectLegend(List<Integer> colors, List<String> labels) {
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            colors.add(mData.getDataSetByIndex(d).getColor(0));
            labels.add(mData.getDataSetByIndex(d).getLabel());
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
