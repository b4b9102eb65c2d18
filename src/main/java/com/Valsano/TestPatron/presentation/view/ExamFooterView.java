/*
 * Contract for exam footers: a page counter, elapsed time, a text, an icon and making the footer
 * visible.
 */
package com.Valsano.TestPatron.presentation.view;

import android.graphics.drawable.Drawable;

public interface ExamFooterView {

    void setCurrentPage(int current, int total);

    void setElapsedTime(long elapsedSeconds);

    void setText(String text);

    void setIcon(Drawable icon);

    void setVisible();
}
