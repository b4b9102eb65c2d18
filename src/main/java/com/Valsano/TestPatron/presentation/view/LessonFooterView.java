/*
 * Footer that inflates a lesson layout into itself and fills the exam footer contract with an
 * icon, a lesson text and a page counter, while elapsed time is ignored. Each constructor runs
 * setup, so the children exist whether the view is built in code or from XML.
 */
package com.Valsano.TestPatron.presentation.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Valsano.TestPatron.R;

public class LessonFooterView extends RelativeLayout implements ExamFooterView {

    private ImageView iconIV;
    private TextView lessonTV;
    private TextView pageTV;

    public LessonFooterView(Context context) {
        super(context);
        setup();
    }

    public LessonFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public LessonFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    public LessonFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    private void setup() {
        // Inflation must come first, because findViewById only finds the children once the layout
        // is attached to this view; otherwise the fields stay null.
        inflate();
        bindViews();
    }

    private void inflate() {
        inflate(getContext(), R.layout.footer_lesson, this);
    }

    private void bindViews() {
        iconIV = findViewById(R.id.fl_iv);
        lessonTV = findViewById(R.id.fl_lesson_tv);
        pageTV = findViewById(R.id.fl_current_tv);
    }

    @Override
    public void setCurrentPage(int current, int total) {
        // Joins the two numbers with a slash, e.g. current 3 and total 20 show as 3/20.
        pageTV.setText(String.format("%s/%s", String.valueOf(current), String.valueOf(total)));
    }

    @Override
    public void setElapsedTime(long elapsedSeconds) {
    }

    @Override
    public void setText(String text) {
        lessonTV.setText(text);
    }

    @Override
    public void setIcon(Drawable icon) {
        iconIV.setImageDrawable(icon);
    }

    @Override
    public void setVisible() {
        this.setVisibility(VISIBLE);
    }
}
