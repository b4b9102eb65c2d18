/*
 * Shows aggregate statistics for exams of type "simulation": a line chart of success per exam,
 * plus text fields for averages, bests, totals and approved count. Once the view is bound, the
 * first degree row sets the range of the left Y axis. The simulation exams are then loaded and
 * reduced into a GlobalSimulationStatistics on the io scheduler, and the result is drawn on the
 * main thread. The base class's new-exam and statistics-changed broadcasts rerun only the exam
 * fetch, never the degree fetch. A NotFoundException on that chain resets the chart and fields to
 * dashes, while any other error only hides the progress bar.
 */
package com.Valsano.TestPatron.presentation.fragment.stats;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.domain.statistics.GlobalSimulationStatistics;
import com.Valsano.TestPatron.presentation.chart.SimpleYAxisValueFormmater;
import com.Valsano.TestPatron.presentation.chart.SimulationChartLine;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

import es.sw.database.core.Select;
import es.sw.database.exception.NotFoundException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SimulationStatsFragment extends BaseStatsFragment {

    public static SimulationStatsFragment newInstance(){
        return new SimulationStatsFragment();
    }

    public static final String TAG = "SimulationStatsFragment";

    /**
     * These fields are filled by ButterKnife in onViewCreated and set to null by unbind in
     * onDestroy, so every result callback that touches them depends on running between those two
     * calls.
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
    @BindView(R.id.age_approved_total_tv) TextView approvedTotalTV;
    @BindView(R.id.age_total_errors_view) View errorsView;
    @BindView(R.id.age_total_success_view) View successView;

    /**
     * Stays null if no view was ever created, which is why onDestroy checks it before unbinding.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simulation_statistics, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setupChartAppearance and both fetches, because all of them
        // dereference the bound views.
        unbinder = ButterKnife.bind(this, view);
        setupChartAppearance();
        // The degree query and the exam query are independent, so their callbacks may land in
        // either order.
        fetchDegree();
        fetchSimulationExams();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy means the base class has already unregistered its
        // receivers, so no later broadcast starts a new fetch for these cleared views.
        if(unbinder != null) unbinder.unbind();
    }

    @Override
    protected void onNewExam() {
        // Only the exam statistics are reloaded here, and the Y-axis range set by fetchDegree
        // stays as it was.
        fetchSimulationExams();
    }

    @Override
    protected void onStatisticsChanged() {
        fetchSimulationExams();
    }

    private void setupChartAppearance(){
        // The localized message goes through the no-data description, and the main no-data text is
        // left empty.
        lineChart.setNoDataTextDescription(getResources().getString(R.string.stats_chart_no_data));
        lineChart.setNoDataText("");
        lineChart.setDescription("");

        lineChart.setDrawBorders(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawMarkerViews(true);
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);
        lineChart.setBackgroundColor(Color.TRANSPARENT);
        lineChart.setGridBackgroundColor(Color.TRANSPARENT);
        // The info paint draws the no-data text, so it is made white like the axes against the
        // transparent background.
        lineChart.getPaint(Chart.PAINT_INFO).setColor(Color.WHITE);

        YAxis yAxis = lineChart.getAxisLeft();
        // The lower bound is pinned at zero here, and the upper bound is set later in
        // onFetchDegree from the degree's question count.
        yAxis.setAxisMinValue(0f);
        yAxis.setDrawTopYLabelEntry(true);
        yAxis.setStartAtZero(true);
        yAxis.setEnabled(true);
        yAxis.setTextColor(Color.WHITE);
        yAxis.setDrawAxisLine(true);
        yAxis.setAxisLineColor(Color.WHITE);
        yAxis.setValueFormatter(new SimpleYAxisValueFormmater());
        yAxis.setShowOnlyMinMax(false);

        YAxis yAxisRight = lineChart.getAxisRight();
        yAxisRight.setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisLineColor(Color.GRAY);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // The X labels are hidden, so only the axis line is drawn under the points.
        xAxis.setDrawLabels(false);
        xAxis.setAxisLineColor(Color.WHITE);
    }

    /**
     * Reads the first DegreeTable row off the main thread and hands it to onFetchDegree on the
     * main thread.
     */
    private void fetchDegree(){
        new Select<>(DegreeTable.class)
                .findFirstRX()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(
                        this::onFetchDegree,
                        this::onErrorFetchDegree
                );
    }

    private void onFetchDegree(DegreeTable degreeTable){
        YAxis yAxis = lineChart.getAxisLeft();
        // Example: a degree with 30 questions gives a Y range of 0 to 30 with 10 labels forced
        // evenly. Because of integer division, 10 questions give 3 labels and fewer than 3
        // questions give a label count of 0.
        yAxis.setAxisMaxValue(degreeTable.getNumberOfQuestions());
        yAxis.setLabelCount(degreeTable.getNumberOfQuestions() / 3, true);
    }

    private void onErrorFetchDegree(Throwable error){

    }

    /**
     * Selects the ExamTable rows whose type column equals "simulation". The statistics are built
     * in flatMap, so that work also starts on the io scheduler before the result is moved to the
     * main thread.
     */
    private void fetchSimulationExams(){
        new Select<ExamTable>()
                .from(ExamTable.class)
                .whereEqualsRX("type", "simulation")
                .flatMap(examTables -> new GlobalSimulationStatistics(examTables).buildRX())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(
                        this::onFetchSimulationStatistics,
                        this::onErroFetchSimulationStatistics
                );
    }

    private void onFetchSimulationStatistics(GlobalSimulationStatistics globalSimulationStatistics){
        // The progress bar is hidden on both the success path and the error path and is never
        // shown again, so a later refresh runs with no spinner.
        progressBar.setVisibility(View.GONE);
        ui(globalSimulationStatistics);
        uiChart(globalSimulationStatistics);
    }

    private void onErroFetchSimulationStatistics(Throwable error){
        progressBar.setVisibility(View.GONE);
        // Only a NotFoundException clears the chart and the fields, and any other error leaves the
        // values from an earlier load on screen.
        if(error instanceof NotFoundException) {
            clearChart();
            clearData();
        }
    }

    private void clearData(){
        avgSuccessTV.setText("-");
        bestSuccessTV.setText("-");
        numExamsTV.setText("-");
        totalSuccessTV.setText("-");
        totalErrorsTV.setText("-");
        // Both bars get weight 1 at the minimum width, the same even split that ui uses when there
        // are no answers.
        successView.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.exam_bar_min_width), ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        errorsView.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.exam_bar_min_width), ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        avgTimeTV.setText("-");
        bestTimeTV.setText("-");
        approvedTotalTV.setText("-");
    }

    private void clearChart(){
        lineChart.clear();
    }

    private void ui(GlobalSimulationStatistics globalSimulationStatistics){
        // The plural-named getters feed the text views. The singular getTotalSuccessQuestion and
        // getTotalErrorQuestion below supply the int counts used as layout weights.
        avgSuccessTV.setText(globalSimulationStatistics.getAvgSuccessQuestions());
        bestSuccessTV.setText(globalSimulationStatistics.getBestSuccessQuestions());
        numExamsTV.setText(globalSimulationStatistics.getNumExamsDone());
        totalSuccessTV.setText(globalSimulationStatistics.getTotalSuccessQuestions());
        totalErrorsTV.setText(globalSimulationStatistics.getTotalErrorQuestions());

        int success = globalSimulationStatistics.getTotalSuccessQuestion();
        int error = globalSimulationStatistics.getTotalErrorQuestion();

        // With no answers yet, give both bars the same weight
        if(success == 0 && error == 0){
            success = 1;
            error = 1;
        }

        // The weights split the leftover space in proportion to the counts. For example, 18
        // correct and 6 wrong give the success bar 18/24 = 75% and the error bar 25%, each on top
        // of the minimum width.
        successView.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.exam_bar_min_width),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                success));
        errorsView.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.exam_bar_min_width),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                error));

        avgTimeTV.setText(globalSimulationStatistics.getAvgTime());
        bestTimeTV.setText(globalSimulationStatistics.getBestTime());
        approvedTotalTV.setText(globalSimulationStatistics.getApprovedExams());

    }

    private void uiChart(GlobalSimulationStatistics globalSimulationStatistics){
        // SimulationChartLine turns the per-exam success values into LineData. setData replaces
        // the series the chart held, so each refresh draws from scratch.
        LineData data = new SimulationChartLine().makeLine(globalSimulationStatistics.getSuccessPerExam());
        lineChart.setData(data);
        lineChart.getLegend().setEnabled(false);
        // Every refresh, including those started by broadcasts, replays a five-second animation
        // along the X axis.
        lineChart.animateX(5000, Easing.EasingOption.EaseInOutQuart);
    }

}
