/*
 * Formats y-axis values as whole numbers for chart labels.
 */
package com.Valsano.TestPatron.presentation.chart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class SimpleYAxisValueFormmater implements YAxisValueFormatter {

    private DecimalFormat mFormat;

    public SimpleYAxisValueFormmater() {
        // "#0" keeps at least one digit and no decimals, rounding half-even: 7.6 gives "8", 2.5
        // gives "2" and 0.3 gives "0".
        mFormat = new DecimalFormat("#0");
    }

    @Override
    public String getFormattedValue(float v, YAxis yAxis) {
        return mFormat.format(v);
    }
}
