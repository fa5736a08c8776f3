// Stand-in for MPAndroidChart 2.2's com.github.mikephil.charting.charts.PieChart: draws the
// slices of its data set with Canvas.drawArc (from the top, clockwise, with the slice space
// between them), the translucent circle and the hole, the slice values and the centre text
// (with its spans) in the hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/**
 * Draws one pie in the largest square centred in the content area: slices from the top clockwise
 * with sweeps scaled by phaseY, then the translucent ring and the hole over them, then each value
 * at the middle of its slice's ring and the wrapped centre text. Unlike the library, it draws no
 * x-value labels on the slices and answers no touches, so the pie neither rotates nor highlights.
 */
public class PieChart extends Chart<PieData> {

    private CharSequence centerText = "";
    private final TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These defaults of 40 and 45 percent differ from the library's PieChart, which starts at 50
     * and 55.
     */
    private float holeRadius = 40f;
    private float transparentCircleRadius = 45f;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTextPaint.setColor(Color.DKGRAY);
        centerTextPaint.setTextSize(14 * density);
    }

    public void setCenterText(CharSequence text) {
        centerText = text != null ? text : "";
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextPaint.setColor(color);
        invalidate();
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextPaint.setTypeface(typeface);
        invalidate();
    }

    public void setCenterTextSize(float sizeDp) {
        centerTextPaint.setTextSize(sizeDp * density);
        invalidate();
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        PieDataSet dataSet = mData.getDataSetByIndex(0);
        float radius = Math.min(content.width(), content.height()) / 2;
        float cx = content.centerX();
        float cy = content.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = total(dataSet);

        float angle = 270f;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            float sweep = total > 0 ? dataSet.getEntryForIndex(i).getVal() / total * 360f * phaseY : 0;
            if (sweep > 0) {
                slicePaint.setColor(dataSet.getColor(i));
                float space = sweep > dataSet.getSliceSpace() ? dataSet.getSliceSpace() : 0;
                canvas.drawArc(oval, angle + space / 2, sweep - space, true, slicePaint);
            }
            angle += sweep;
        }

        slicePaint.setColor(Color.WHITE);
        slicePaint.setAlpha(100);
        canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, slicePaint);
        slicePaint.setAlpha(255);
        canvas.drawCircle(cx, cy, radius * holeRadius / 100f, slicePaint);

        applyValueStyle(valuePaint, dataSet);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        float valueRadius = radius * (1 + holeRadius / 100f) / 2;
        angle = 270f;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            float value = dataSet.getEntryForIndex(i).getVal();
            float sweep = total > 0 ? value / total * 360f * phaseY : 0;
            if (sweep > 0) {
                double middle = Math.toRadians(angle + sweep / 2);
                canvas.drawText(formatValue(value), cx + (float) (valueRadius * Math.cos(middle)),
                        cy + (float) (valueRadius * Math.sin(middle)) + valuePaint.getTextSize() / 3, valuePaint);
            }
            angle += sweep;
        }

        int textWidth = (int) (radius * holeRadius / 100f * 2);
        if (centerText.length() > 0 && textWidth > 0) {
            StaticLayout layout = new StaticLayout(centerText, centerTextPaint, textWidth,
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - textWidth / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    private static float total(PieDataSet dataSet) {
        float total = 0;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            total += dataSet.getEntryForIndex(i).getVal();
        }
        return total;
    }
}
