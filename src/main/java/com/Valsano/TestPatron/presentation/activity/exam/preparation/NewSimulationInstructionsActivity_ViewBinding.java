/*
 * ButterKnife binding for NewSimulationInstructionsActivity. The constructor finds each bound view
 * in the source view, casts it and assigns it to the activity's fields. It also wires the start
 * and info buttons to gotoExam and gotoInfo. unbind reverses all of this and may run only once.
 */
package com.Valsano.TestPatron.presentation.activity.exam.preparation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

public class NewSimulationInstructionsActivity_ViewBinding implements Unbinder {
  private NewSimulationInstructionsActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View startBTNView;

  private View infoBTNView;

  public NewSimulationInstructionsActivity_ViewBinding(NewSimulationInstructionsActivity target) {
    // Uses the window's decor view as the root, so views anywhere in the activity's content are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public NewSimulationInstructionsActivity_ViewBinding(final NewSimulationInstructionsActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is missing or has the wrong type; the description
    // string names the field in that error.
    target.modulesView = Utils.findRequiredViewAsType(source, R.id.ansi_modules_view, "field 'modulesView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.ai_start_oval_btn, "field 'startBTN' and method 'gotoExam'");
    target.startBTN = Utils.castView(view, R.id.ai_start_oval_btn, "field 'startBTN'", Button.class);
    startBTNView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap does
    // not start gotoExam twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoExam();
      }
    });
    target.countDownTV = Utils.findRequiredViewAsType(source, R.id.lc_time_tv, "field 'countDownTV'", TextView.class);
    target.numQuestionsTV = Utils.findRequiredViewAsType(source, R.id.ais_num_questions_tv, "field 'numQuestionsTV'", TextView.class);
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.ais_time_tv, "field 'timeTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ahte_info_btn, "field 'infoBTN' and method 'gotoInfo'");
    target.infoBTN = Utils.castView(view, R.id.ahte_info_btn, "field 'infoBTN'", Button.class);
    infoBTNView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoInfo();
      }
    });
  }

  @Override
  public void unbind() {
    NewSimulationInstructionsActivity target = this.target;
    // A second unbind call fails here, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modulesView = null;
    target.startBTN = null;
    target.countDownTV = null;
    target.numQuestionsTV = null;
    target.timeTV = null;
    target.infoBTN = null;

    // Removing the listeners keeps the buttons from holding a reference to the old activity.
    startBTNView.setOnClickListener(null);
    startBTNView = null;
    infoBTNView.setOnClickListener(null);
    infoBTNView = null;
  }
}
