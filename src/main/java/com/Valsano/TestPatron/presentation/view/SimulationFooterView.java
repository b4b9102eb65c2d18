/*
 * Footer for simulation exams that shows a page counter and an elapsed-time text, both from the
 * footer_simulation layout inflated into itself. Each constructor inflates and then binds those
 * views, so the setters work right after construction and setElapsedTime can be called again and
 * again to refresh the time, while text and icon calls change nothing.
 */
package com.Valsano.TestPatron.presentation.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Valsano.TestPatron.R;

import es.sw.util.TimeUtil;

public class SimulationFooterView extends RelativeLayout implements ExamFooterView {

    private TextView timeTV;
    private TextView pageTV;

    public SimulationFooterView(Context context) {
        super(context);
        setup();
    }

    public SimulationFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public SimulationFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    public SimulationFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    private void setup() {
        inflate();
        // Runs after inflate, because the time and page views exist only once the layout is
        // attached.
        bindViews();
    }

    private void inflate() {
        inflate(getContext(), R.layout.footer_simulation, this);
    }

    private void bindViews() {
        timeTV = findViewById(R.id.fs_time_tv);
        pageTV = findViewById(R.id.fs_current_tv);
    }

    @Override
    public void setCurrentPage(int current, int total) {
        pageTV.setText(String.format("%s/%s", String.valueOf(current), String.valueOf(total)));
    }

    @Override
    public void setText(String text) {

    }

    @Override
    public void setElapsedTime(long elapsedSeconds) {
        // The seconds are narrowed to int before TimeUtil formats them; values up to
        // Integer.MAX_VALUE pass through unchanged, e.g. 3725 stays 3725.
        String time = TimeUtil.timeForPatternHHMMSS((int) elapsedSeconds);
        timeTV.setText(time);
    }

    @Override
    public void setIcon(Drawable icon) {
    }

    @Override
    public void setVisible() {
        this.setVisibility(VISIBLE);
    }
}
