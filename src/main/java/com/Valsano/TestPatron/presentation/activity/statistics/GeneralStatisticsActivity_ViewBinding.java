/*
 * Binds GeneralStatisticsActivity's eleven view fields from a layout root and clears them again in
 * unbind; it attaches no listeners. Each field is looked up by id and, for typed fields, cast to
 * the field's class, so a missing or mistyped view throws during construction.
 */
package com.Valsano.TestPatron.presentation.activity.statistics;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;
import com.github.mikephil.charting.charts.LineChart;

public class GeneralStatisticsActivity_ViewBinding implements Unbinder {
  private GeneralStatisticsActivity target;

  /**
   * Searches from the window's decor view, covering the whole activity content.
   */
  public GeneralStatisticsActivity_ViewBinding(GeneralStatisticsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GeneralStatisticsActivity_ViewBinding(GeneralStatisticsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType checks both presence and class; the quoted field name appears in the
    // error if either check fails.
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.ags_linechart, "field 'lineChart'", LineChart.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.ags_pb, "field 'progressBar'", ProgressBar.class);
    target.avgSuccessTV = Utils.findRequiredViewAsType(source, R.id.age_avg_success_tv, "field 'avgSuccessTV'", TextView.class);
    target.bestSuccessTV = Utils.findRequiredViewAsType(source, R.id.age_best_success_tv, "field 'bestSuccessTV'", TextView.class);
    target.numExamsTV = Utils.findRequiredViewAsType(source, R.id.age_num_simulations_tv, "field 'numExamsTV'", TextView.class);
    target.totalSuccessTV = Utils.findRequiredViewAsType(source, R.id.age_total_success_tv, "field 'totalSuccessTV'", TextView.class);
    target.totalErrorsTV = Utils.findRequiredViewAsType(source, R.id.age_total_error_tv, "field 'totalErrorsTV'", TextView.class);
    target.avgTimeTV = Utils.findRequiredViewAsType(source, R.id.age_avg_time_tv, "field 'avgTimeTV'", TextView.class);
    target.bestTimeTV = Utils.findRequiredViewAsType(source, R.id.age_best_time_tv, "field 'bestTimeTV'", TextView.class);
    target.errorsView = Utils.findRequiredView(source, R.id.age_total_errors_view, "field 'errorsView'");
    target.successView = Utils.findRequiredView(source, R.id.age_total_success_view, "field 'successView'");
  }

  @Override
  public void unbind() {
    GeneralStatisticsActivity target = this.target;
    // A cleared target marks the binding as used, so unbinding twice throws rather than silently
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later write to them, such as from a
    // late statistics result, would find no views.
    target.lineChart = null;
    target.progressBar = null;
    target.avgSuccessTV = null;
    target.bestSuccessTV = null;
    target.numExamsTV = null;
    target.totalSuccessTV = null;
    target.totalErrorsTV = null;
    target.avgTimeTV = null;
    target.bestTimeTV = null;
    target.errorsView = null;
    target.successView = null;
  }
}
