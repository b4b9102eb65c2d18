/*
 * Prints chart values for MPAndroidChart. getFormattedValue ignores the entry and the data set and
 * formats only the float.
 */
package com.Valsano.TestPatron.presentation.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class SimpleValueFormatter implements ValueFormatter {

    private DecimalFormat mFormat;

    public SimpleValueFormatter() {
        // Point values are counts of questions, so they print as whole numbers, e.g. "12".
        mFormat = new DecimalFormat("#0");
    }

    @Override
    public String getFormattedValue(float v, Entry entry, int dataSetIndex) {
        // DecimalFormat rounds half to even by default, so 2.5 prints "2" and 3.5 prints "4".
        return mFormat.format(v);
    }
}
