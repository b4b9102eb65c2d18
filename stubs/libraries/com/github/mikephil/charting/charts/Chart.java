// Stand-in for MPAndroidChart 2.x's Chart, written from the app's calls: the base view of a chart,
// with its no-data text, description, legend and x animation.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;

/**
 * Here Chart is a plain View with no data type, whereas the library's Chart is a generic ViewGroup
 * over its chart data.
 */
public abstract class Chart extends View {

    /**
     * Which paint getPaint returns: the one of the no-data text.
     */
    public static final int PAINT_INFO = 7;

    protected final Paint infoPaint;
    protected final Paint descPaint;
    protected final float density;

    /**
     * Empty by default here, where the library starts with its own no-data message.
     */
    private String noDataText = "";
    private String noDataTextDescription = "";
    /**
     * Empty here, so nothing is drawn until it is set. The library's default description is the
     * word Description.
     */
    private String description = "";
    private boolean touchEnabled = true;
    private boolean drawMarkerViews = true;
    private final Legend legend = new Legend();

    /**
     * Share of each line drawn, from 0 to 1; animateX moves it up to 1.
     */
    protected float phaseX = 1f;
    private ValueAnimator animator;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;

        infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        infoPaint.setColor(Color.DKGRAY);
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(12f * density);

        descPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        descPaint.setColor(Color.BLACK);
        descPaint.setTextAlign(Paint.Align.RIGHT);
        descPaint.setTextSize(9f * density);
    }

    /**
     * Returns null for any other value than PAINT_INFO.
     */
    public Paint getPaint(int which) {
        // The library also returns its description paint for PAINT_DESCRIPTION, but here that
        // gives null.
        return which == PAINT_INFO ? infoPaint : null;
    }

    /**
     * Shown in the middle of the chart while it has no data.
     */
    public void setNoDataText(String text) {
        this.noDataText = text;
        invalidate();
    }

    /**
     * Shown under the no-data text.
     */
    public void setNoDataTextDescription(String text) {
        this.noDataTextDescription = text;
        invalidate();
    }

    /**
     * Shown at the bottom right corner.
     */
    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public String getDescription() {
        return description;
    }

    /**
     * Kept only; the stand-in handles no gestures.
     */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /**
     * Kept only; the stand-in highlights no values, so it has no markers to show.
     */
    public void setDrawMarkerViews(boolean enabled) {
        this.drawMarkerViews = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public void animateX(int durationMillis) {
        animateX(durationMillis, new LinearInterpolator());
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
        animateX(durationMillis, (TimeInterpolator) easing);
    }

    private void animateX(int durationMillis, TimeInterpolator interpolator) {
        if (animator != null) {
            animator.cancel();
        }
        phaseX = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> {
            phaseX = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * Draws the no-data text, and its description under it, in the middle of the view.
     */
    protected void drawNoData(Canvas canvas) {
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        if (noDataText != null && !noDataText.isEmpty()) {
            canvas.drawText(noDataText, x, y, infoPaint);
            y += infoPaint.getTextSize() * 1.5f;
        }
        if (noDataTextDescription != null && !noDataTextDescription.isEmpty()) {
            canvas.drawText(noDataTextDescription, x, y, infoPaint);
        }
    }

    /**
     * Draws the description at the bottom right corner.
     */
    protected void drawDescription(Canvas canvas) {
        if (description != null && !description.isEmpty()) {
            canvas.drawText(description, getWidth() - getPaddingRight() - 4f * density,
                    getHeight() - getPaddingBottom() - 4f * density, descPaint);
        }
    }
}
