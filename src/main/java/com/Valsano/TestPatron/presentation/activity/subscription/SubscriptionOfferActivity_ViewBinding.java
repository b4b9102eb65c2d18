/*
 * Connects SubscriptionOfferActivity to its layout. The constructor finds the subscribe and close
 * buttons by id, stores them in the activity's suscribeBTN and closeBTN fields, and routes their
 * clicks to onSubscribeClick and onCancelClick. unbind undoes all of this and may run only once
 * per binding. The views are also kept in this object's own fields, so their listeners can still
 * be removed after the activity fields are set to null.
 */
package com.Valsano.TestPatron.presentation.activity.subscription;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

public class SubscriptionOfferActivity_ViewBinding implements Unbinder {
  private SubscriptionOfferActivity target;

  private View suscribeBTNView;

  private View closeBTNView;

  @UiThread
  public SubscriptionOfferActivity_ViewBinding(SubscriptionOfferActivity target) {
    // Uses the window's decor view as the search root, so both ids must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscriptionOfferActivity_ViewBinding(final SubscriptionOfferActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent; the quoted text names the field and method in that error
    // message.
    view = Utils.findRequiredView(source, R.id.asi_subscribe_btn, "field 'suscribeBTN' and method 'onSubscribeClick'");
    target.suscribeBTN = Utils.castView(view, R.id.asi_subscribe_btn, "field 'suscribeBTN'", Button.class);
    suscribeBTNView = view;
    // Debounced listener: a second tap that arrives before the first has been handled does not
    // call onSubscribeClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubscribeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.asi_close_btn, "field 'closeBTN' and method 'onCancelClick'");
    target.closeBTN = Utils.castView(view, R.id.asi_close_btn, "field 'closeBTN'", Button.class);
    closeBTNView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionOfferActivity target = this.target;
    // A second call to unbind fails here instead of passing silently, because target was set to
    // null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suscribeBTN = null;
    target.closeBTN = null;

    suscribeBTNView.setOnClickListener(null);
    suscribeBTNView = null;
    closeBTNView.setOnClickListener(null);
    closeBTNView = null;
  }
}
