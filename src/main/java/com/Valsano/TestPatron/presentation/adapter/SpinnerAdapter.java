/*
 * Changes only the emptiness test of a plain string ArrayAdapter; callers add the entries as
 * usual.
 */
package com.Valsano.TestPatron.presentation.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter whose first entry is a placeholder ("select an option"), so it counts as empty
 * while it holds nothing but that entry.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public boolean isEmpty() {
        // The placeholder plus two options gives a count of 3, which is not empty; the placeholder
        // alone gives 1, which is empty, and so does 0.
        return getCount() <= 1;
    }
}
