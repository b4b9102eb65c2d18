/*
 * Connects RandomResultActivity to its layout. It finds the result text, level text and icon views
 * by id and assigns them to the activity. Clicks on the review button go to gotoReview through a
 * debouncing listener. unbind clears those fields and the listener, and throws if the bindings
 * were already cleared.
 */
package com.Valsano.TestPatron.presentation.activity.exam.result;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

public class RandomResultActivity_ViewBinding implements Unbinder {
  private RandomResultActivity target;

  private View reviewBTNView;

  @UiThread
  public RandomResultActivity_ViewBinding(RandomResultActivity target) {
    // Uses the window's decor view as the root, so setContentView must run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RandomResultActivity_ViewBinding(final RandomResultActivity target, View source) {
    this.target = target;

    View view;
    target.resultTV = Utils.findRequiredViewAsType(source, R.id.aer_result_tv, "field 'resultTV'", TextView.class);
    target.levelTV = Utils.findRequiredViewAsType(source, R.id.aer_level_tv, "field 'levelTV'", TextView.class);
    // Each lookup throws if the layout lacks the id or the view there has a different type.
    target.iconIV = Utils.findRequiredViewAsType(source, R.id.aerr_icon_iv, "field 'iconIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.aer_review_btn, "method 'gotoReview'");
    reviewBTNView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoReview();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RandomResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultTV = null;
    target.levelTV = null;
    target.iconIV = null;

    // Removing the listener drops the button's reference to the activity captured in the click
    // handler.
    reviewBTNView.setOnClickListener(null);
    reviewBTNView = null;
  }
}
