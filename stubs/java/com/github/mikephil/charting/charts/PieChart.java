/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central):
 * only what this app calls, written for it.
 */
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
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Draws a pie (or a ring, with a hole) from its PieData: one slice per entry, sized by its share
 * of the total, with the entry label and its value (as a percentage if asked) on each slice and
 * the center text in the hole. A ViewGroup, so that a subclass can inflate children into it; they
 * are laid out over the whole chart. No touch handling, legend, description or highlighting.
 */
public class PieChart extends ViewGroup {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private boolean usePercentValues, drawHole = true, drawCenterText = true;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private float rotationAngle = 270f;
    private float holeRadius = 50f, transparentCircleRadius = 55f;
    private int holeColor = Color.WHITE, transparentCircleColor = Color.WHITE, transparentCircleAlpha = 100;
    private CharSequence centerText = "";
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(dp(13f));
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextSize(dp(12f));
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    public void setHoleColor(int color) { holeColor = color; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public void setCenterText(CharSequence text) { centerText = text == null ? "" : text; }
    public void setCenterTextTypeface(Typeface typeface) { centerPaint.setTypeface(typeface); }
    public void setCenterTextSizePixels(float size) { centerPaint.setTextSize(size); }
    public void setEntryLabelColor(int color) { labelPaint.setColor(color); }
    /** In dp. */
    public void setEntryLabelTextSize(float size) { labelPaint.setTextSize(dp(size)); }
    /** Angle of the first slice's start, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    /**
     * These three setters ignore their argument, so the pie can never be turned by dragging,
     * tapping never highlights a slice and there is no fling friction, whereas MPAndroidChart uses
     * each of these settings.
     */
    public void setRotationEnabled(boolean enabled) { }
    public void setHighlightPerTapEnabled(boolean enabled) { }
    public void setDragDecelerationFrictionCoef(float coef) { }

    /** Extra space around the pie, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = dp(left);
        offsetTop = dp(top);
        offsetRight = dp(right);
        offsetBottom = dp(bottom);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /**
     * The highlight argument is ignored and the chart only redraws, so no slice is ever marked;
     * MPAndroidChart marks the given slice, or clears all highlights when given null.
     */
    public void highlightValue(Highlight highlight) {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without data the view stays blank, whereas MPAndroidChart draws its no-data text in this
        // case.
        if (data == null) {
            return;
        }
        float total = 0;
        for (int i = 0; i < data.entries().size(); i++) {
            total += data.value(i);
        }
        float left = offsetLeft, top = offsetTop, right = getWidth() - offsetRight, bottom = getHeight() - offsetBottom;
        float radius = Math.min(right - left, bottom - top) / 2;
        if (total <= 0 || radius <= 0) {
            return;
        }
        float cx = (left + right) / 2, cy = (top + bottom) / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // Slices, each a wedge shortened by the slice space (a gap in dp at the rim).
        float gap = (float) Math.toDegrees(dp(data.sliceSpace()) / radius);
        float angle = rotationAngle;
        for (int i = 0; i < data.entries().size(); i++) {
            float sweep = 360f * data.value(i) / total;
            slicePaint.setColor(data.color(i));
            canvas.drawArc(oval, angle + gap / 2, Math.max(sweep - gap, 0), true, slicePaint);
            angle += sweep;
        }

        float inner = drawHole ? radius * holeRadius / 100 : 0;
        if (drawHole) {
            slicePaint.setColor(transparentCircleColor);
            slicePaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100, slicePaint);
            slicePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, inner, slicePaint);
        }

        // Label and value in the middle of each slice.
        float labelRadius = (radius + inner) / 2;
        TextPaint valuePaint = new TextPaint(labelPaint);
        valuePaint.setTextSize(dp(data.valueTextSize()));
        angle = rotationAngle;
        for (int i = 0; i < data.entries().size(); i++) {
            float sweep = 360f * data.value(i) / total;
            double mid = Math.toRadians(angle + sweep / 2);
            float x = cx + (float) (labelRadius * Math.cos(mid));
            float y = cy + (float) (labelRadius * Math.sin(mid));
            float value = usePercentValues ? data.value(i) / total * 100 : data.value(i);
            if (data.label(i) != null) {
                canvas.drawText(data.label(i), x, y, labelPaint);
            }
            canvas.drawText(data.formatValue(value), x, y + valuePaint.getTextSize(), valuePaint);
            angle += sweep;
        }

        if (drawCenterText && centerText.length() > 0) {
            int width = (int) Math.max(inner * 2 * 0.9f, 1);
            StaticLayout layout = new StaticLayout(centerText, centerPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
