/*
 * Binds the views of a SimulationStatsFragment to its fields from a given root view and clears
 * them again on unbind. The constructor looks up each id under source and assigns the view to the
 * matching field. A missing view or one of the wrong class makes the lookup fail, with the quoted
 * field name in the message. unbind can succeed only once: it drops the target reference first,
 * then nulls every bound field.
 */
package com.Valsano.TestPatron.presentation.fragment.stats;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;
import com.github.mikephil.charting.charts.LineChart;

public class SimulationStatsFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that null is what makes a second unbind throw.
   */
  private SimulationStatsFragment target;

  @UiThread
  public SimulationStatsFragment_ViewBinding(SimulationStatsFragment target, View source) {
    this.target = target;

    target.lineChart = Utils.findRequiredViewAsType(source, R.id.ags_linechart, "field 'lineChart'", LineChart.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.ags_pb, "field 'progressBar'", ProgressBar.class);
    target.avgSuccessTV = Utils.findRequiredViewAsType(source, R.id.age_avg_success_tv, "field 'avgSuccessTV'", TextView.class);
    target.bestSuccessTV = Utils.findRequiredViewAsType(source, R.id.age_best_success_tv, "field 'bestSuccessTV'", TextView.class);
    target.numExamsTV = Utils.findRequiredViewAsType(source, R.id.age_num_simulations_tv, "field 'numExamsTV'", TextView.class);
    target.totalSuccessTV = Utils.findRequiredViewAsType(source, R.id.age_total_success_tv, "field 'totalSuccessTV'", TextView.class);
    target.totalErrorsTV = Utils.findRequiredViewAsType(source, R.id.age_total_error_tv, "field 'totalErrorsTV'", TextView.class);
    target.avgTimeTV = Utils.findRequiredViewAsType(source, R.id.age_avg_time_tv, "field 'avgTimeTV'", TextView.class);
    target.bestTimeTV = Utils.findRequiredViewAsType(source, R.id.age_best_time_tv, "field 'bestTimeTV'", TextView.class);
    target.approvedTotalTV = Utils.findRequiredViewAsType(source, R.id.age_approved_total_tv, "field 'approvedTotalTV'", TextView.class);
    // errorsView and successView are plain Views, so they need no type check. The fragment only
    // changes their layout params.
    target.errorsView = Utils.findRequiredView(source, R.id.age_total_errors_view, "field 'errorsView'");
    target.successView = Utils.findRequiredView(source, R.id.age_total_success_view, "field 'successView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SimulationStatsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any repeat call stops at the
    // check above.
    this.target = null;

    target.lineChart = null;
    target.progressBar = null;
    target.avgSuccessTV = null;
    target.bestSuccessTV = null;
    target.numExamsTV = null;
    target.totalSuccessTV = null;
    target.totalErrorsTV = null;
    target.avgTimeTV = null;
    target.bestTimeTV = null;
    target.approvedTotalTV = null;
    target.errorsView = null;
    target.successView = null;
  }
}
