// Stand-in for MPAndroidChart 2.2's com.github.mikephil.charting.charts.Chart: the base of the
// chart views. It keeps the data it is given, has the subclass draw it plainly (or writes that
// there is none) and animates the values in with animateY. The description, the legend and the
// value-selected listener are taken and not used: the app gives an empty description, turns the
// legend off and does nothing on a selection, so the charts draw neither and taps select nothing.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.Locale;

public abstract class Chart<T extends ChartData<? extends IDataSet>> extends View {

    protected T mData;
    protected float phaseY = 1f;
    protected final float density;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Legend legend = new Legend();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * density);
    }

    public void setDescription(String description) {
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

    protected String formatValue(float value) {
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("Sin datos", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        drawData(canvas, new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom()));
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
