/*
 * Connects ByTopicResultActivity to its layout. The constructor finds the three views by id, casts
 * them and assigns them to the activity's fields, and wires the review button to gotoReview.
 * unbind reverses this by clearing the fields and the click listener, and it may be called only
 * once.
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

public class ByTopicResultActivity_ViewBinding implements Unbinder {
  private ByTopicResultActivity target;

  private View reviewBTNView;

  @UiThread
  public ByTopicResultActivity_ViewBinding(ByTopicResultActivity target) {
    // Without an explicit root, views are searched from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ByTopicResultActivity_ViewBinding(final ByTopicResultActivity target, View source) {
    this.target = target;

    View view;
    target.topicIV = Utils.findRequiredViewAsType(source, R.id.aer_topic_iv, "field 'topicIV'", ImageView.class);
    target.topicTV = Utils.findRequiredViewAsType(source, R.id.aer_topic_tv, "field 'topicTV'", TextView.class);
    target.resultTV = Utils.findRequiredViewAsType(source, R.id.aer_result_tv, "field 'resultTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aer_review_btn, "method 'gotoReview'");
    reviewBTNView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not run gotoReview
    // twice.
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
    ByTopicResultActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topicIV = null;
    target.topicTV = null;
    target.resultTV = null;

    reviewBTNView.setOnClickListener(null);
    reviewBTNView = null;
  }
}
