// Stand-in for MPAndroidChart 2.x's LineDataSet, written from the app's calls: the entries of one
// line with the look it is drawn with.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {

    private final List<Entry> yVals;
    private final String label;
    private int color = Color.BLACK;
    private int highLightColor = Color.BLACK;
    private List<Integer> circleColors = new ArrayList<>();
    private float lineWidth = 1f;
    private float circleSize = 3f;
    private int fillAlpha = 255;
    private boolean drawValues = true;

    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals != null ? yVals : new ArrayList<>();
        this.label = label;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * Kept for a highlighted point; the stand-in chart highlights none.
     */
    public void setHighLightColor(int highLightColor) {
        this.highLightColor = highLightColor;
    }

    /**
     * Colours match the entries by position, and repeat when there are fewer colours than entries.
     */
    public void setCircleColors(List<Integer> circleColors) {
        this.circleColors = circleColors;
    }

    public int getCircleColor(int index) {
        if (circleColors == null || circleColors.isEmpty()) {
            return color;
        }
        return circleColors.get(index % circleColors.size());
    }

    /**
     * In dp.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Circle radius in dp.
     */
    public void setCircleSize(float circleSize) {
        this.circleSize = circleSize;
    }

    public float getCircleSize() {
        return circleSize;
    }

    /**
     * Kept for a filled line; the stand-in chart draws no fill.
     */
    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
