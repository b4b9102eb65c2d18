/*
 * Tracks the dropdown with one flag. performClick sets it and reports opening, and the next return
 * of window focus clears it and reports closing. A listener set at any time receives these events,
 * and a null listener just means nothing is reported.
 */
package com.Valsano.TestPatron.presentation.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner that tells a listener when its dropdown opens and when it closes again.
 */
public class ClosableSpinner extends AppCompatSpinner {

    public interface OnSpinnerEventsListener {
        void onSpinnerOpened();

        void onSpinnerClosed();
    }

    private OnSpinnerEventsListener listener;
    /**
     * Set only by a click, so focus that returns for other reasons, such as a dialog closing, is
     * not reported as the dropdown closing.
     */
    private boolean opened = false;

    public ClosableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpinnerEventsListener(OnSpinnerEventsListener listener) {
        this.listener = listener;
    }

    /**
     * A click opens the dropdown.
     */
    @Override
    public boolean performClick() {
        // Set before the dropdown opens, so the loss and return of focus it causes are read as
        // belonging to this dropdown.
        opened = true;
        if (listener != null) {
            listener.onSpinnerOpened();
        }
        // super.performClick shows the dropdown, after the listener has already run.
        return super.performClick();
    }

    /**
     * The dropdown takes the window focus while it is open, so focus coming back means it has
     * closed, with or without a choice.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (opened && hasWindowFocus) {
            opened = false;
            if (listener != null) {
                listener.onSpinnerClosed();
            }
        }
    }
}
