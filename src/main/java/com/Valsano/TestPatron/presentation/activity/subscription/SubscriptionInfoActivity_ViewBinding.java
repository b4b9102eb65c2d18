/*
 * Connects SubscriptionInfoActivity's views and click handlers by id, and undoes this in unbind.
 * The constructor finds each view under the activity's decor view, or under a given root, casts it
 * to the field's type and assigns it straight into the activity's package-private fields. It keeps
 * a reference to every clickable view so that unbind can detach that view's listener. Each
 * listener is a debouncing ButterKnife listener that forwards to the matching activity method, and
 * unbind may be called only once.
 */
package com.Valsano.TestPatron.presentation.activity.subscription;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

public class SubscriptionInfoActivity_ViewBinding implements Unbinder {

    /*===========
    *   FIELDS
    * ===========*/

    private SubscriptionInfoActivity target;

    /**
     * Held only so that unbind can clear the listeners set on these views.
     */
    private View subscribe1weekClick;
    private View subscribe1monthClick;
    private View subscribe3monthClick;
    private View codeClick;

    /**
     * The cancel button has a click method but no field in the activity, so this is its only
     * reference.
     */
    private View cancelClick;

    /*=============
    *   LIFECYCLE
    * =============*/

    public SubscriptionInfoActivity_ViewBinding(SubscriptionInfoActivity target) {
        // Uses the window's whole decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public SubscriptionInfoActivity_ViewBinding(final SubscriptionInfoActivity target, View source) {

        this.target = target;

        // Required lookups: a missing id or a wrong type fails here, and the quoted field name is
        // used in the error message.
        target.secondaryTV = Utils.findRequiredViewAsType(source, R.id.sia_secondary_text, "field 'secondaryTV'", TextView.class);
        target.secondaryTVAcademy = Utils.findRequiredViewAsType(source, R.id.sia_secondary_text_academy, "field 'secondaryTVAcademy'", TextView.class);

        View view;
        // One lookup serves both the field and the click method, and the description string names
        // both for the error message.
        view = Utils.findRequiredView(source, R.id.asi_subscribe_btn, "field 'suscribeBTN' and method 'onSubscribe1weekClick'");
        target.suscribeBTN = Utils.castView(view, R.id.asi_subscribe_btn, "field 'suscribeBTN'", Button.class);
        subscribe1weekClick = view;
        // The debouncing listener forwards a tap to the activity's handler and ignores further
        // taps that come in while one is already being dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubscribe1weekClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.asi_subscribe_1month_btn, "field 'subscribeBTN1month' and method 'onSubscribe1monthClick'");
        target.subscribeBTN1month = Utils.castView(view, R.id.asi_subscribe_1month_btn, "field 'subscribeBTN1month'", Button.class);
        subscribe1monthClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubscribe1monthClick();
            }
        });
        target.subscribeText1month = Utils.findRequiredViewAsType(source, R.id.asi_subscribe_1month_label, "field 'subscribeText1month'", TextView.class);
        target.subscribeImage1month = Utils.findRequiredViewAsType(source, R.id.asi_subscribe_1month_image, "field 'subscribeImage1month'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.asi_subscribe_3month_btn, "field 'subscribeBTN3month' and method 'onSubscribe3monthClick'");
        target.subscribeBTN3month = Utils.castView(view, R.id.asi_subscribe_3month_btn, "field 'subscribeBTN3month'", Button.class);
        subscribe3monthClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubscribe3monthClick();
            }
        });
        target.subscribeText3month = Utils.findRequiredViewAsType(source, R.id.asi_subscribe_3month_label, "field 'subscribeText3month'", TextView.class);
        target.subscribeImage3month = Utils.findRequiredViewAsType(source, R.id.asi_subscribe_3month_image, "field 'subscribeImage3month'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.asi_code_btn, "field 'codeBTN' and method 'onCodeClick'");
        target.codeBTN = Utils.castView(view, R.id.asi_code_btn, "field 'codeBTN'", Button.class);
        codeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCodeClick();
            }
        });

        target.messageTv = Utils.findRequiredViewAsType(source, R.id.asi_tv_message, "field 'messageTv'", TextView.class);

        // The cancel button is looked up only for its click handler; no field is assigned.
        view = Utils.findRequiredView(source, R.id.tsi_cancel_button, "method 'onCancelClick'");
        cancelClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick();
            }
        });
    }

    @Override
    public void unbind() {

        final SubscriptionInfoActivity target = this.target;
        // Clearing target first makes a second call throw instead of clearing everything again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.secondaryTV = null;
        target.secondaryTVAcademy = null;

        target.suscribeBTN = null;
        target.subscribeBTN1month = null;
        target.subscribeText1month = null;
        target.subscribeImage1month = null;
        target.subscribeBTN3month = null;
        target.subscribeText3month = null;
        target.subscribeImage3month = null;
        target.codeBTN = null;

        target.messageTv = null;


        // Removing the listeners stops the views from keeping a reference to the activity through
        // the forwarding callbacks.
        subscribe1weekClick.setOnClickListener(null);
        subscribe1weekClick = null;

        subscribe1monthClick.setOnClickListener(null);
        subscribe1monthClick = null;

        subscribe3monthClick.setOnClickListener(null);
        subscribe3monthClick = null;

        codeClick.setOnClickListener(null);
        codeClick = null;

        cancelClick.setOnClickListener(null);
        cancelClick = null;
    }
}
