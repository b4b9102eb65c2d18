// Stand-in for MPAndroidChart 2.x's YAxis, written from the app's calls: a value axis of a line
// chart, with its range and labels.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class YAxis extends AxisBase {

    private Float axisMinValue;
    private Float axisMaxValue;
    private boolean startAtZero = true;
    private boolean drawTopYLabelEntry = true;
    private boolean showOnlyMinMax = false;
    private int labelCount = 6;
    private int textColor = Color.BLACK;
    private YAxisValueFormatter valueFormatter;

    public void setAxisMinValue(float min) {
        this.axisMinValue = min;
    }

    public void setAxisMaxValue(float max) {
        this.axisMaxValue = max;
    }

    /**
     * Without a minimum set, an axis that starts at zero begins at 0 and any other at the lowest
     * value.
     */
    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    /**
     * The lowest value of the axis range, given the lowest value of the data.
     */
    public float getAxisMinimum(float dataMin) {
        if (axisMinValue != null) {
            return axisMinValue;
        }
        return startAtZero ? Math.min(0f, dataMin) : dataMin;
    }

    /**
     * The highest value of the axis range, given the highest value of the data.
     */
    public float getAxisMaximum(float dataMax) {
        // The range ends at the highest value, so the top point touches the top edge.
        // MPAndroidChart by default leaves extra space above and below the data, a share of the
        // range set by its space-top and space-bottom percentages.
        return axisMaxValue != null ? axisMaxValue : dataMax;
    }

    /**
     * Whether the label at the top of the range is drawn.
     */
    public void setDrawTopYLabelEntry(boolean drawTopYLabelEntry) {
        this.drawTopYLabelEntry = drawTopYLabelEntry;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return drawTopYLabelEntry;
    }

    public void setShowOnlyMinMax(boolean showOnlyMinMax) {
        this.showOnlyMinMax = showOnlyMinMax;
    }

    public boolean isShowOnlyMinMaxEnabled() {
        return showOnlyMinMax;
    }

    /**
     * Labels are spread evenly from the bottom to the top of the range, so force makes no
     * difference here.
     */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setValueFormatter(YAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /**
     * With no formatter set, values print with at most one decimal.
     */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return new DecimalFormat("#0.#").format(value);
    }
}
