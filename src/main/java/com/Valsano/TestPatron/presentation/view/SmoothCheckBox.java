/*
 * Adds nothing to AppCompatCheckBox. It has only the constructor that layout inflation calls with
 * attributes, so it is meant to be declared in XML.
 */
package com.Valsano.TestPatron.presentation.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Check box of the registration form; a tap toggles it. Its label is a separate view.
 */
public class SmoothCheckBox extends AppCompatCheckBox {

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
