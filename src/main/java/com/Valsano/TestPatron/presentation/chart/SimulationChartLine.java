/*
 * Builds a single chart line of exam results, with one point per ExamStatistics in list order.
 * Each point's y value is the exam's number of correct answers, and its circle colour shows pass
 * or fail.
 */
package com.Valsano.TestPatron.presentation.chart;

import android.graphics.Color;

import com.Valsano.TestPatron.domain.statistics.ExamStatistics;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class SimulationChartLine implements ChartLine<List<ExamStatistics>> {

    @Override
    public LineData makeLine(List<ExamStatistics> examStatisticsList) {
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<Integer> colours = new ArrayList<>();

        // A null list is treated as empty, which gives a data set with no points instead of an
        // exception.
        for(int i=0; examStatisticsList != null && i<examStatisticsList.size(); i++){
            ExamStatistics data = examStatisticsList.get(i);
            // Each point gets a blank x label, so the axis has one slot per exam without text; the
            // entry's index i ties the point to its slot.
            xVals.add("");
            // Colours are added in the same order as the entries, so the i-th circle matches the
            // i-th exam.
            colours.add(data.isApproved() ? Color.GREEN : Color.RED);
            yVals.add(new Entry(data.getSuccessQuesions(), i));
        }

        LineDataSet examsSet = new LineDataSet(yVals, chartLabel());
        examsSet.setFillAlpha(110);
        examsSet.setCircleColors(colours);
        examsSet.setLineWidth(2.0f);
        examsSet.setCircleSize(4.0f);
        examsSet.setColor(Color.WHITE);
        examsSet.setHighLightColor(Color.WHITE);
        examsSet.setDrawValues(true);

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(examsSet);

        LineData data = new LineData(xVals, dataSets);
        data.setValueFormatter(new SimpleValueFormatter());
        return data;
    }

    @Override
    public String chartLabel() {
        return "SimulationChartLine";
    }
}
