/*
 * Builds a long-duration Snackbar on the activity's content view, raises its text line limit and
 * adds an OK action that dismisses it.
 */
package com.Valsano.TestPatron.presentation.view;

import android.app.Activity;
import android.widget.TextView;

import com.Valsano.TestPatron.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbars for messages too long for the usual two lines.
 */
public class CustomSnackBar {

    private static final int BIG_MAX_LINES = 5;

    /**
     * Shows the whole message, up to five lines, over the activity's content, with an OK action
     * that dismisses it.
     */
    public static void showBigSnackBar(Activity activity, String message) {
        final Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        // The text view is looked up by the Material library's own id, because Snackbar has no
        // setter for its line limit.
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setMaxLines(BIG_MAX_LINES);
        // The lambda holds the final snackbar, so the action dismisses this very bar.
        snackbar.setAction(activity.getResources().getString(R.string.snack_ok), v -> snackbar.dismiss());
        snackbar.show();
    }
}
