// Stand-in for MPAndroidChart 2.x's Legend, written from the app's calls: the row of line labels
// under a chart.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
