/*
 * Connects the annotated fields and click handlers of SimulationResultActivity to the views of its
 * layout. The constructor looks up each id in the source view and fails with a message naming the
 * field or method when a view is missing or has the wrong type. It also routes clicks on the info
 * and review buttons to gotoInfo and gotoReview. unbind reverses all of this and may run only
 * once.
 */
package com.Valsano.TestPatron.presentation.activity.exam.result;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

public class SimulationResultActivity_ViewBinding implements Unbinder {
  private SimulationResultActivity target;

  private View infoBTNView;

  private View reviewBTNView;

  public SimulationResultActivity_ViewBinding(SimulationResultActivity target) {
    // With no explicit source, the window's decor view is searched, so the content view must
    // already be set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public SimulationResultActivity_ViewBinding(final SimulationResultActivity target, View source) {
    this.target = target;

    View view;
    // The string arguments only feed the error message raised when the view cannot be found or
    // cast.
    target.passedContainerRL = Utils.findRequiredViewAsType(source, R.id.aer_passed_container_rl, "field 'passedContainerRL'", RelativeLayout.class);
    target.failedContainerRL = Utils.findRequiredViewAsType(source, R.id.aer_fail_container_rl, "field 'failedContainerRL'", ViewGroup.class);
    target.adviceTV = Utils.findRequiredViewAsType(source, R.id.aer_advice_tv, "field 'adviceTV'", TextView.class);
    target.levelTV = Utils.findRequiredViewAsType(source, R.id.aer_level_tv, "field 'levelTV'", TextView.class);
    target.failuresTV = Utils.findRequiredViewAsType(source, R.id.aer_fail_tv, "field 'failuresTV'", TextView.class);
    target.successTV = Utils.findRequiredViewAsType(source, R.id.aer_success_tv, "field 'successTV'", TextView.class);
    target.lessonIV = Utils.findRequiredViewAsType(source, R.id.aer_lesson_iv, "field 'lessonIV'", ImageView.class);
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.aer_time_tv, "field 'timeTV'", TextView.class);
    target.failedReasonTV = Utils.findRequiredViewAsType(source, R.id.aer_failed_reason_tv, "field 'failedReasonTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aer_info_btn, "method 'gotoInfo'");
    // The button is kept so unbind can remove its listener later.
    infoBTNView = view;
    // The debouncing listener ignores further clicks until a re-enable posted to the main thread
    // has run, which guards against rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoInfo();
      }
    });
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
  public void unbind() {
    SimulationResultActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is set to null on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passedContainerRL = null;
    target.failedContainerRL = null;
    target.adviceTV = null;
    target.levelTV = null;
    target.failuresTV = null;
    target.successTV = null;
    target.lessonIV = null;
    target.timeTV = null;
    target.failedReasonTV = null;

    // Removing the listeners drops their references to the activity.
    infoBTNView.setOnClickListener(null);
    infoBTNView = null;
    reviewBTNView.setOnClickListener(null);
    reviewBTNView = null;
  }
}
