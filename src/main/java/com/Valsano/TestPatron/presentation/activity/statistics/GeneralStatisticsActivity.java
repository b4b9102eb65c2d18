/*
 * Loads every exam stored with type "simulation", reduces them to aggregate statistics on an IO
 * thread, and shows the result on the main thread as text values, a pair of weighted success and
 * error bars, and a line chart of success per exam. onCreate styles the chart before starting the
 * query, and the progress bar stays visible until the query succeeds or fails. The subscription
 * goes through BaseActivity's bindToLifecycle. The home button navigates up to the parent screen.
 */
package com.Valsano.TestPatron.presentation.activity.statistics;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.domain.statistics.GlobalSimulationStatistics;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.Valsano.TestPatron.presentation.chart.SimulationChartLine;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import es.sw.api.ApiColor;
import es.sw.database.core.Select;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GeneralStatisticsActivity extends BaseActivity {

  private static final String TAG = "GeneralStatisticsActivity";

  /**
   * Starts with styling only; its data is set once, in uiChart.
   */
  @BindView(R.id.ags_linechart) LineChart lineChart;
  @BindView(R.id.ags_pb) ProgressBar progressBar;
  @BindView(R.id.age_avg_success_tv) TextView avgSuccessTV;
  @BindView(R.id.age_best_success_tv) TextView bestSuccessTV;
  @BindView(R.id.age_num_simulations_tv) TextView numExamsTV;
  @BindView(R.id.age_total_success_tv) TextView totalSuccessTV;
  @BindView(R.id.age_total_error_tv) TextView totalErrorsTV;
  @BindView(R.id.age_avg_time_tv) TextView avgTimeTV;
  @BindView(R.id.age_best_time_tv) TextView bestTimeTV;
  @BindView(R.id.age_total_errors_view) View errorsView;
  @BindView(R.id.age_total_success_view) View successView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_simulation_statistics);
    ButterKnife.bind(this);
    setupChartAppearance();
    fetchSimulationExams();
  }

  /**
   * The up arrow returns to the parent activity within the same task; other items fall through to
   * BaseActivity.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        NavUtils.navigateUpFromSameTask(this);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private void setupChartAppearance(){
    // The no-data message comes from the description string, while the main no-data text is set
    // empty.
    lineChart.setNoDataTextDescription(getResources().getString(R.string.stats_chart_no_data));
    lineChart.setNoDataText("");
    lineChart.setDescription("");
    lineChart.setDrawBorders(false);
    lineChart.setDrawGridBackground(true);
    // touch gestures
    lineChart.setTouchEnabled(true);
    // enable scaling and dragging
    lineChart.setDragEnabled(true);
    lineChart.setScaleEnabled(true);
    // enable pinch zoom to avoid scaling x and y axis separately
    lineChart.setPinchZoom(true);
    // set an alternative background color
    lineChart.setBackgroundColor(Color.TRANSPARENT);
    // The grid area gets the semi-transparent colour while the chart background stays transparent,
    // so only the plotting area is tinted.
    int gridBackground = ApiColor.getColor(this, R.color.white_alpha_7f);
    lineChart.setGridBackgroundColor(gridBackground);
  }

  private void fetchSimulationExams(){
    // whereEqualsRX emits the matching rows as one list, and flatMap turns it into the observable
    // built by GlobalSimulationStatistics. Query and statistics run on Schedulers.io(); results
    // arrive on the main thread, which the view updates need.
    new Select<ExamTable>().from(ExamTable.class)
            .whereEqualsRX("type", "simulation")
            .flatMap(new Func1<List<ExamTable>, Observable<GlobalSimulationStatistics>>() {
              @Override public Observable<GlobalSimulationStatistics> call(List<ExamTable> examTables) {
                GlobalSimulationStatistics stats = new GlobalSimulationStatistics(examTables);
                return stats.buildRX();
              }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.<GlobalSimulationStatistics>bindToLifecycle())
            .subscribe(
                    stats -> onFetchSimulationStatistics(stats),
                    throwable -> onErroFetchSimulationStatistics(throwable)
            );
  }

  private void onFetchSimulationStatistics(GlobalSimulationStatistics statistics){
    progressBar.setVisibility(View.GONE);
    ui(statistics);
    uiChart(statistics);
  }

  /**
   * On failure only the spinner is hidden; text views and chart keep their layout values and no
   * message is shown.
   */
  private void onErroFetchSimulationStatistics(Throwable throwable){
    progressBar.setVisibility(View.GONE);
  }

  private void ui(GlobalSimulationStatistics globalSimulationStatistics){
    avgSuccessTV.setText(globalSimulationStatistics.getAvgSuccessQuestions());
    bestSuccessTV.setText(globalSimulationStatistics.getBestSuccessQuestions());
    numExamsTV.setText(globalSimulationStatistics.getNumExamsDone());
    totalSuccessTV.setText(globalSimulationStatistics.getTotalSuccessQuestions());
    totalErrorsTV.setText(globalSimulationStatistics.getTotalErrorQuestions());
    int totalSuccessQuestion = globalSimulationStatistics.getTotalSuccessQuestion();
    int totalErrorQuestion = globalSimulationStatistics.getTotalErrorQuestion();
    // With no answered questions both weights would be 0, so both become 1 and the spare width
    // splits evenly. Otherwise, for example, 30 correct and 10 wrong give weights 30 and 10, so
    // the success bar takes three quarters of the width left after both minimum widths.
    if (totalSuccessQuestion == 0 && totalErrorQuestion == 0) {
      totalSuccessQuestion = 1;
      totalErrorQuestion = 1;
    }
    // Each bar starts at exam_bar_min_width and grows by its weight, so a zero count still keeps a
    // bar of minimum width.
    successView.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.exam_bar_min_width), LinearLayout.LayoutParams.WRAP_CONTENT, totalSuccessQuestion));
    errorsView.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.exam_bar_min_width), LinearLayout.LayoutParams.WRAP_CONTENT, totalErrorQuestion));
    avgTimeTV.setText(globalSimulationStatistics.getAvgTime());
    bestTimeTV.setText(globalSimulationStatistics.getBestTime());

  }

  private void uiChart(GlobalSimulationStatistics globalSimulationStatistics){
    SimulationChartLine simulationChartLine = new SimulationChartLine();
    // SimulationChartLine turns the per-exam success values into the chart's line data.
    LineData lineData = simulationChartLine.makeLine(globalSimulationStatistics.getSuccessPerExam());
    lineChart.setData(lineData);
    // Legend and all axes are hidden, leaving only the line; animateX draws it left to right over
    // 1000 ms.
    lineChart.getLegend().setEnabled(false);
    lineChart.getAxisLeft().setEnabled(false);
    lineChart.getAxisRight().setEnabled(false);
    lineChart.getXAxis().setEnabled(false);
    lineChart.animateX(1000);
  }

  @Override protected void onResume() {
    super.onResume();
    branchLOGIC(true, null);
  }

}
