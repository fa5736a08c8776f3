// Stand-in for MPAndroidChart 2.2's com.github.mikephil.charting.charts.Chart: the base of the
// chart views. It keeps the data, description, legend and selection listener it is given, draws
// them plainly (the chart's own drawing comes from the subclass), animates the values in with
// animateY and tells the listener which entry a tap selected.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class Chart<T extends ChartData<? extends IDataSet>> extends View {

    protected T mData;
    protected float phaseY = 1f;
    protected final float density;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String description = "Description";
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener selectionListener;
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12 * density);
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseY = 0f;
        animator.start();
    }

    /**
     * Draws the data inside the content area.
     */
    protected abstract void drawData(Canvas canvas, RectF content);

    /**
     * The entry under a touch point, or null when there is none.
     */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /**
     * The colours and labels the legend shows.
     */
    protected abstract void collectLegend(List<Integer> colors, List<String> labels);

    /**
     * The area the data is drawn in: the view less its padding and the legend's row.
     */
    protected RectF getContentRect() {
        float legendHeight = legend.isEnabled() ? textPaint.getTextSize() * 2 : 0;
        return new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - legendHeight);
    }

    protected String formatValue(float value) {
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        drawData(canvas, getContentRect());
        if (legend.isEnabled()) {
            drawLegend(canvas);
        }
        if (description != null && !description.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - 4 * density,
                    getHeight() - getPaddingBottom() - 4 * density, textPaint);
        }
    }

    private void drawLegend(Canvas canvas) {
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        collectLegend(colors, labels);
        float size = textPaint.getTextSize();
        float x = getPaddingLeft() + 4 * density;
        float baseline = getHeight() - getPaddingBottom() - size / 2;
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < labels.size(); i++) {
            shapePaint.setColor(colors.get(i));
            canvas.drawRect(x, baseline - size * 0.8f, x + size * 0.8f, baseline, shapePaint);
            x += size;
            String label = labels.get(i) != null ? labels.get(i) : "";
            canvas.drawText(label, x, baseline, textPaint);
            x += textPaint.measureText(label) + size;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (selectionListener == null || mData == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight highlight = getHighlightByTouchPoint(event.getX(), event.getY());
            Entry entry = highlight == null ? null : entryFor(highlight);
            if (entry == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(entry, highlight.getDataSetIndex(), highlight);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private Entry entryFor(Highlight highlight) {
        if (highlight.getDataSetIndex() >= mData.getDataSetCount()) {
            return null;
        }
        IDataSet dataSet = mData.getDataSetByIndex(highlight.getDataSetIndex());
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            if (dataSet.getEntryForIndex(i).getXIndex() == highlight.getXIndex()) {
                return dataSet.getEntryForIndex(i);
            }
        }
        return null;
    }

    /**
     * Sets the paint up for the value texts of a data set (its size is in dp).
     */
    protected void applyValueStyle(Paint paint, IDataSet dataSet) {
        paint.setColor(dataSet.getValueTextColor());
        paint.setTextSize(dataSet.getValueTextSize() * density);
        paint.setTypeface(dataSet.getValueTypeface());
    }
}
