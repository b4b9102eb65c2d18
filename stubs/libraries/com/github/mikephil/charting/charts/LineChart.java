// Stand-in for MPAndroidChart 2.x's LineChart, written from the app's calls: a view that draws its
// LineData plainly, each line against the left axis range, with axes, labels and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LineChart extends Chart {

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private LineData data;

    private boolean drawBorders = false;
    private boolean drawGridBackground = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom = false;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(10f * density);
    }

    /**
     * Replaces the data and redraws; an animation started later runs over the new data.
     */
    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /**
     * Drops the data, so the no-data text shows again.
     */
    public void clear() {
        this.data = null;
        invalidate();
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setDrawBorders(boolean drawBorders) {
        this.drawBorders = drawBorders;
        invalidate();
    }

    /**
     * The grid background fills the plot area behind the lines.
     */
    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
        invalidate();
    }

    public void setGridBackgroundColor(int color) {
        this.gridBackgroundColor = color;
        invalidate();
    }

    /**
     * Kept only; the stand-in handles no gestures.
     */
    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /**
     * Kept only; the stand-in handles no gestures.
     */
    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    /**
     * Kept only; the stand-in handles no gestures.
     */
    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (data == null || data.getEntryCount() == 0) {
            drawNoData(canvas);
            return;
        }

        float dataMin = Float.MAX_VALUE;
        float dataMax = -Float.MAX_VALUE;
        int xCount = data.getXVals().size();
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getYVals()) {
                dataMin = Math.min(dataMin, e.getVal());
                dataMax = Math.max(dataMax, e.getVal());
                xCount = Math.max(xCount, e.getXIndex() + 1);
            }
        }
        float[] leftRange = range(axisLeft, dataMin, dataMax);
        float[] rightRange = range(axisRight, dataMin, dataMax);
        List<Float> leftLabels = labels(axisLeft, leftRange);
        List<Float> rightLabels = labels(axisRight, rightRange);

        float margin = 8f * density;
        float lineHeight = textPaint.getTextSize() * 1.4f;
        RectF content = new RectF(
                getPaddingLeft() + margin + labelsWidth(axisLeft, leftLabels),
                getPaddingTop() + margin + lineHeight,
                getWidth() - getPaddingRight() - margin - labelsWidth(axisRight, rightLabels),
                getHeight() - getPaddingBottom() - margin - 2 * lineHeight);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }

        drawXAxis(canvas, content, xCount);
        drawYAxis(canvas, content, axisLeft, leftRange, leftLabels, true);
        drawYAxis(canvas, content, axisRight, rightRange, rightLabels, false);

        List<LineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            // Every line is scaled to the left axis range, even when the right axis has another
            // minimum or maximum, which then only moves the right labels. MPAndroidChart instead
            // places each data set against the axis its axis dependency names, the left one by
            // default.
            drawLine(canvas, content, sets.get(s), s, xCount, leftRange);
        }

        drawLegend(canvas, content, lineHeight);
        drawDescription(canvas);
    }

    /**
     * The axis range as {min, max}; a flat range is widened by one so points still have a place.
     */
    private float[] range(YAxis axis, float dataMin, float dataMax) {
        float min = axis.getAxisMinimum(dataMin);
        float max = axis.getAxisMaximum(dataMax);
        if (max <= min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }

    private List<Float> labels(YAxis axis, float[] range) {
        List<Float> labels = new ArrayList<>();
        if (axis.isShowOnlyMinMaxEnabled()) {
            labels.add(range[0]);
            labels.add(range[1]);
        } else {
            int count = Math.max(2, axis.getLabelCount());
            for (int i = 0; i < count; i++) {
                labels.add(range[0] + i * (range[1] - range[0]) / (count - 1));
            }
        }
        if (!axis.isDrawTopYLabelEntryEnabled()) {
            labels.remove(labels.size() - 1);
        }
        return labels;
    }

    private float labelsWidth(YAxis axis, List<Float> labels) {
        float width = 0f;
        if (axis.isEnabled()) {
            for (Float value : labels) {
                width = Math.max(width, textPaint.measureText(axis.getFormattedLabel(value)));
            }
            width += 4f * density;
        }
        return width;
    }

    private float xPosition(RectF content, int xIndex, int xCount) {
        if (xCount <= 1) {
            return content.centerX();
        }
        return content.left + xIndex * content.width() / (xCount - 1);
    }

    private float yPosition(RectF content, float value, float[] range) {
        return content.bottom - (value - range[0]) / (range[1] - range[0]) * content.height();
    }

    private void drawXAxis(Canvas canvas, RectF content, int xCount) {
        if (!xAxis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        if (xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(Color.LTGRAY);
            for (int i = 0; i < xCount; i++) {
                float x = xPosition(content, i, xCount);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        if (xAxis.isDrawLabelsEnabled()) {
            textPaint.setColor(Color.BLACK);
            List<String> xVals = data.getXVals();
            // Every x label is drawn, however close together they fall. MPAndroidChart skips
            // labels that would overlap, or as many as setLabelsToSkip asks.
            for (int i = 0; i < xVals.size(); i++) {
                Paint.Align align = Paint.Align.CENTER;
                if (xAxis.isAvoidFirstLastClippingEnabled() && xVals.size() > 1) {
                    if (i == 0) {
                        align = Paint.Align.LEFT;
                    } else if (i == xVals.size() - 1) {
                        align = Paint.Align.RIGHT;
                    }
                }
                textPaint.setTextAlign(align);
                canvas.drawText(xVals.get(i), xPosition(content, i, xCount),
                        content.bottom + textPaint.getTextSize() * 1.2f, textPaint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, RectF content, YAxis axis, float[] range, List<Float> labels, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float x = left ? content.left : content.right;
        if (axis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(axis.getAxisLineColor());
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float gap = left ? -4f * density : 4f * density;
        for (Float value : labels) {
            canvas.drawText(axis.getFormattedLabel(value), x + gap,
                    yPosition(content, value, range) + textPaint.getTextSize() / 3f, textPaint);
        }
    }

    /**
     * Draws the first phaseX share of the entries: the line through them, a circle on each and,
     * when enabled, its value above it.
     */
    private void drawLine(Canvas canvas, RectF content, LineDataSet set, int setIndex, int xCount, float[] range) {
        List<Entry> entries = set.getYVals();
        int visible = (int) Math.ceil(entries.size() * phaseX);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        for (int i = 1; i < visible; i++) {
            Entry from = entries.get(i - 1);
            Entry to = entries.get(i);
            canvas.drawLine(xPosition(content, from.getXIndex(), xCount), yPosition(content, from.getVal(), range),
                    xPosition(content, to.getXIndex(), xCount), yPosition(content, to.getVal(), range), paint);
        }

        ValueFormatter formatter = data.getValueFormatter();
        textPaint.setColor(set.getColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < visible; i++) {
            Entry e = entries.get(i);
            float x = xPosition(content, e.getXIndex(), xCount);
            float y = yPosition(content, e.getVal(), range);
            paint.setColor(set.getCircleColor(i));
            canvas.drawCircle(x, y, set.getCircleSize() * density, paint);
            if (set.isDrawValuesEnabled()) {
                String text = formatter != null
                        ? formatter.getFormattedValue(e.getVal(), e, setIndex)
                        : new DecimalFormat("#0.#").format(e.getVal());
                canvas.drawText(text, x, y - set.getCircleSize() * density - 2f * density, textPaint);
            }
        }
    }

    /**
     * One coloured square and label per line, under the x axis labels.
     */
    private void drawLegend(Canvas canvas, RectF content, float lineHeight) {
        if (!getLegend().isEnabled()) {
            return;
        }
        float size = textPaint.getTextSize();
        float x = content.left;
        float y = content.bottom + 2 * lineHeight;
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - size, x + size, y, paint);
            x += size * 1.5f;
            String label = set.getLabel() != null ? set.getLabel() : "";
            canvas.drawText(label, x, y, textPaint);
            x += textPaint.measureText(label) + size;
        }
    }
}
