// Stand-in for MPAndroidChart 2.x's Easing, written from the app's calls: the easing curves that
// Chart.animateX accepts.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /**
     * Each option is the interpolator the chart animation runs through.
     */
    public enum EasingOption implements TimeInterpolator {
        /**
         * Only option here; the library's enum lists many curves.
         */
        EaseInOutQuart;

        @Override
        public float getInterpolation(float t) {
            // Quartic ease in for the first half, mirrored ease out for the second.
            if (t < 0.5f) {
                return 8f * t * t * t * t;
            }
            float r = 2f * (1f - t);
            return 1f - r * r * r * r / 2f;
        }
    }
}
