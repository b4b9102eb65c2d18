// Stand-in for MPAndroidChart 2.x's XAxis, written from the app's calls: the bottom axis of a line
// chart, labelled with the data's x values.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private boolean avoidFirstLastClipping = false;

    /**
     * Grid lines are vertical, one per x index.
     */
    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /**
     * Keeps the first label from starting left of the chart and the last from ending right of it.
     */
    public void setAvoidFirstLastClipping(boolean avoidFirstLastClipping) {
        this.avoidFirstLastClipping = avoidFirstLastClipping;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }
}
