/*
 * Connects RandomInstructionsActivity's annotated fields and its click handler to views in the
 * activity's layout. The constructor looks up each required view by id, casts it, and gives the
 * start button a debouncing listener that calls gotoExam. unbind reverses all of this and may run
 * only once.
 */
package com.Valsano.TestPatron.presentation.activity.exam.preparation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

public class RandomInstructionsActivity_ViewBinding implements Unbinder {
  private RandomInstructionsActivity target;

  private View startBTNView;

  public RandomInstructionsActivity_ViewBinding(RandomInstructionsActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public RandomInstructionsActivity_ViewBinding(final RandomInstructionsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming this field and method, if the layout has no view with this
    // id. The failure therefore shows at bind time.
    view = Utils.findRequiredView(source, R.id.ai_start_oval_btn, "field 'startBTN' and method 'gotoExam'");
    target.startBTN = Utils.castView(view, R.id.ai_start_oval_btn, "field 'startBTN'", Button.class);
    startBTNView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not call gotoExam twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoExam();
      }
    });
    target.countDownTV = Utils.findRequiredViewAsType(source, R.id.lc_time_tv, "field 'countDownTV'", TextView.class);
    target.instructionsTV = Utils.findRequiredViewAsType(source, R.id.air_instructions_tv, "field 'instructionsTV'", TextView.class);
  }

  @Override
  public void unbind() {
    RandomInstructionsActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startBTN = null;
    target.countDownTV = null;
    target.instructionsTV = null;

    // Removing the listener stops the button from holding a reference back to the activity.
    startBTNView.setOnClickListener(null);
    startBTNView = null;
  }
}
