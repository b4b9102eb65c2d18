package com.Valsano.TestPatron.presentation.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.Valsano.TestPatron.R;

/** Badge view that shows a number in a target text view. */
public class BadgeView extends AppCompatTextView {

    /**
     * View to which the badge view will be attached.
     */
    private View target;

    /**
     * Creates Badge view with the context and associated views.
     *
     */
    public BadgeView(Context context, View target) {
        super(context);
        init(target);
    }

    /**
     * The badge writes into target, not into its own text; target must be a TextView or the casts
     * below throw ClassCastException.
     */
    private void init(View target) {
        this.target = target;
    }

    /**
     * @param number
     *            Badge number to be updated in the view.
     */
    public void updateTabBadge(int number) {
        // Zero and negative numbers clear the text and hide the target, so getTextTabBadge then
        // returns 0.
        if (number > 0) {
            target.setVisibility(VISIBLE);
            // Above 99 a fixed string resource with 5 px side padding replaces the digits; smaller
            // numbers reset the padding to zero.
            if (number > 99){
                ((TextView) target).setText(R.string.max_number_badge);
                target.setPadding(5, 0, 5, 0);
            }
            else {
                ((TextView) target).setText(String.valueOf(number));
                target.setPadding(0, 0, 0, 0);
            }
        } else {
            ((TextView) target).setText("");
            target.setVisibility(GONE);
        }
    }

    /**
     * @return Number w/in text of badge.
     */
    public int getTextTabBadge() {
        // Empty or null text counts as 0; any other text is parsed as a decimal integer.
        if (((TextView) target).getText() != null
                && !((TextView) target).getText().toString().isEmpty()) {
            return Integer.parseInt(String.valueOf(((TextView) target).getText()));
        }
        return 0;
    }
}
