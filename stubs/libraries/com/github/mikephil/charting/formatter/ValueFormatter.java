// Stand-in for MPAndroidChart 2.x's ValueFormatter, written from the app's calls: turns the value
// drawn beside a point into its text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface ValueFormatter {
    /**
     * dataSetIndex is the position of the entry's data set in the chart data.
     */
    String getFormattedValue(float value, Entry entry, int dataSetIndex);
}
