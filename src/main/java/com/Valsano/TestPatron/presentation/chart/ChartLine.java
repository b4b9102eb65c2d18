/*
 * Contract for building one chart line from source data, together with the label used for its data
 * set.
 */
package com.Valsano.TestPatron.presentation.chart;

import com.github.mikephil.charting.data.LineData;

public interface ChartLine<T> {
    String chartLabel();
    LineData makeLine(T src);
}
