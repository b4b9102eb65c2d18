/*
 * Turns off position 0 of an ordinary ArrayAdapter. isEnabled makes the list ignore taps on that
 * row, and getDropDownView draws it disabled. The spinner's closed view still shows whatever item
 * is selected, including position 0.
 */
package com.Valsano.TestPatron.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter whose first entry is a placeholder: it shows while nothing is chosen, but it
 * cannot be picked from the dropdown, where it appears disabled.
 */
public class SpinnerAdapterFirstOptionNotSelectable<T> extends ArrayAdapter<T> {

    public SpinnerAdapterFirstOptionNotSelectable(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // This runs on every call, so a recycled convertView that was enabled for another row is
        // disabled again when it comes back at position 0.
        view.setEnabled(isEnabled(position));
        return view;
    }
}
