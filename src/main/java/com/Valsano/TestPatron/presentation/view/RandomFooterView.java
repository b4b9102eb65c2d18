/*
 * Footer for random tests that shows only a page counter: it inflates its own layout into itself
 * and binds the single counter view, while text, icon and elapsed-time calls leave the footer
 * unchanged.
 */
package com.Valsano.TestPatron.presentation.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Valsano.TestPatron.R;

public class RandomFooterView extends RelativeLayout implements ExamFooterView {

    private TextView pageTV;

    public RandomFooterView(Context context) {
        super(context);
        setup();
    }

    public RandomFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public RandomFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    public RandomFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    private void setup() {
        inflate();
        bindViews();
    }

    private void inflate() {
        // Calls the static View.inflate with this as the root, so the layout's views become
        // children of this footer and bindViews can reach them through findViewById.
        inflate(getContext(), R.layout.footer_random, this);
    }

    private void bindViews() {
        pageTV = findViewById(R.id.fr_current_tv);
    }

    @Override
    public void setCurrentPage(int current, int total) {
        // Shows current over total with no range check, e.g. 1 and 30 become 1/30.
        pageTV.setText(String.format("%s/%s", String.valueOf(current), String.valueOf(total)));
    }

    @Override
    public void setText(String text) {

    }

    @Override
    public void setElapsedTime(long elapsedSeconds) {

    }

    @Override
    public void setIcon(Drawable icon) {

    }

    @Override
    public void setVisible() {
        this.setVisibility(VISIBLE);
    }
}
