/*
 * Connects SimulationInstructionsActivity's annotated fields and three click handlers to views in
 * its layout. The constructor finds each required view by id, casts it where the field is typed,
 * and gives the carte toggle, the start button and the info button debouncing listeners that call
 * changeAvoidCarte, gotoExam and gotoInfo. Each clickable view is kept in a private field so
 * unbind can detach its listener, and unbind may run only once.
 */
package com.Valsano.TestPatron.presentation.activity.exam.preparation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

public class SimulationInstructionsActivity_ViewBinding implements Unbinder {
  private SimulationInstructionsActivity target;

  private View avoidCarteTBTNView;

  private View startBTNView;

  private View infoBTNView;

  public SimulationInstructionsActivity_ViewBinding(SimulationInstructionsActivity target) {
    // Searches from the window's decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  public SimulationInstructionsActivity_ViewBinding(final SimulationInstructionsActivity target,
      View source) {
    this.target = target;

    View view;
    // The toggle is both stored in the activity field and given a click listener. The same view is
    // therefore kept in avoidCarteTBTNView for unbinding.
    view = Utils.findRequiredView(source, R.id.ahte_avoid_carte_tbtn, "field 'avoidCarteExercisesTBTN' and method 'changeAvoidCarte'");
    target.avoidCarteExercisesTBTN = Utils.castView(view, R.id.ahte_avoid_carte_tbtn, "field 'avoidCarteExercisesTBTN'", ToggleButton.class);
    avoidCarteTBTNView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAvoidCarte();
      }
    });
    // findRequiredView throws at bind time if the layout has no start button.
    view = Utils.findRequiredView(source, R.id.ai_start_oval_btn, "field 'startBTN' and method 'gotoExam'");
    target.startBTN = Utils.castView(view, R.id.ai_start_oval_btn, "field 'startBTN'", Button.class);
    startBTNView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoExam();
      }
    });
    target.countDownTV = Utils.findRequiredViewAsType(source, R.id.lc_time_tv, "field 'countDownTV'", TextView.class);
    target.numQuestionsTV = Utils.findRequiredViewAsType(source, R.id.ais_num_questions_tv, "field 'numQuestionsTV'", TextView.class);
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.ais_time_tv, "field 'timeTV'", TextView.class);
    // No cast is needed because the activity field is a plain View.
    target.avoidCarteExercisesView = Utils.findRequiredView(source, R.id.ais_avoid_carte_view, "field 'avoidCarteExercisesView'");
    // Only a click handler is bound for the info button. The activity keeps no field for it, so
    // this binding holds the only reference.
    view = Utils.findRequiredView(source, R.id.ahte_info_btn, "method 'gotoInfo'");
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
    SimulationInstructionsActivity target = this.target;
    // A second unbind throws because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avoidCarteExercisesTBTN = null;
    target.startBTN = null;
    target.countDownTV = null;
    target.numQuestionsTV = null;
    target.timeTV = null;
    target.avoidCarteExercisesView = null;

    // Detaching each listener stops the views from keeping the activity reachable.
    avoidCarteTBTNView.setOnClickListener(null);
    avoidCarteTBTNView = null;
    startBTNView.setOnClickListener(null);
    startBTNView = null;
    infoBTNView.setOnClickListener(null);
    infoBTNView = null;
  }
}
