/*
 * Aggregates finished simulation exams into summary figures: build sorts the exam list by date
 * with SortExamByDate, records an ExamStatistics per exam in that order, and accumulates totals,
 * bests and the approval count before deriving averages. The string getters format those fields
 * for display, times through TimeUtil and the success average through DecimalFormat. Getters
 * return only the starting values until build has run, and buildRX wraps build for Rx callers.
 */
package com.Valsano.TestPatron.domain.statistics;

import com.Valsano.TestPatron.domain.model.database.collection.SortExamByDate;
import com.Valsano.TestPatron.domain.model.database.model.ExamTable;

import es.sw.rx.RxHelper;
import es.sw.util.TimeUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class GlobalSimulationStatistics {

    private List<ExamStatistics> examStatisticsList;
    private List<ExamTable> examTableList;
    private int bestSuccessQuestions;
    private int bestTime;
    private int totalSuccessQuestions;
    private int totalErrorQuestions;
    private int totalBlankQuestions;
    private int approvedExams;
    private int numExamsDone;
    private int totalTime;
    private double avgSuccessQuestions;
    private double avgTime;

    public GlobalSimulationStatistics(List<ExamTable> examTableList) {
        this.examTableList = examTableList;
        examStatisticsList = new ArrayList<>();
        // Starts at the largest int so the first exam's time always replaces it. With no exams build
        // sets it to 0.
        bestTime = Integer.MAX_VALUE;
    }

    public GlobalSimulationStatistics build() {
        // Sorts the caller's list in place, so the list passed to the constructor is reordered
        // too.
        Collections.sort(examTableList, new SortExamByDate());
        for (ExamTable e : examTableList) {
            examStatisticsList.add(new ExamStatistics(e.getDate(),
                    e.getSuccessQuestions(),
                    e.isApproved()));
            totalSuccessQuestions += e.getSuccessQuestions();
            totalErrorQuestions += e.getErrorQuestions();
            totalBlankQuestions += e.getBlankQuestions();
            totalTime += e.getTime();
            numExamsDone++;
            // bestSuccessQuestions starts at 0, so exams with 0 correct answers never change it.
            if (e.getSuccessQuestions() > bestSuccessQuestions) {
                bestSuccessQuestions = e.getSuccessQuestions();
            }
            if (e.getTime() <= bestTime) {
                bestTime = e.getTime();
            }
            if (e.isApproved()) {
                approvedExams++;
            }
        }
        // With no exams both averages and the best time are 0.
        if (numExamsDone == 0) {
            bestTime = 0;
            return this;
        }
        // Dividing as double keeps the fraction: 17 correct answers over 3 exams gives 5.666...,
        // which getAvgSuccessQuestions shows as 5.67.
        avgSuccessQuestions = totalSuccessQuestions / (double) numExamsDone;
        avgTime = totalTime / (double) numExamsDone;
        return this;
    }

    public Observable<GlobalSimulationStatistics> buildRX() {
        return RxHelper.createObservable(new Callable<GlobalSimulationStatistics>() {
            @Override
            public GlobalSimulationStatistics call() throws Exception {
                return build();
            }
        });
    }

    public int getTotalSuccessQuestion() {
        return totalSuccessQuestions;
    }

    public int getTotalErrorQuestion() {
        // Blank answers are folded into the error total, so 4 errors and 2 blanks report 6.
        return totalErrorQuestions + totalBlankQuestions;
    }

    public String getTotalSuccessQuestions() {
        return String.valueOf(totalSuccessQuestions);
    }

    public String getTotalErrorQuestions() {
        return String.valueOf(totalErrorQuestions + totalBlankQuestions);
    }

    public String getApprovedExams() {
        return String.valueOf(approvedExams);
    }

    public String getBestSuccessQuestions() {
        return String.valueOf(bestSuccessQuestions);
    }

    public String getNumExamsDone() {
        return String.valueOf(numExamsDone);
    }

    public String getBestTime() {
        return TimeUtil.timeForPatternHHMMSS(bestTime);
    }

    public String getAvgSuccessQuestions() {
        // Pattern 0.## keeps at most two decimals and drops trailing zeros: 3.5 stays 3.5 and 6.0
        // becomes 6.
        return new DecimalFormat("0.##").format(avgSuccessQuestions);
    }

    public String getAvgTime() {
        // The average is truncated before formatting: a total time of 250 over 3 exams gives
        // 83.33, passed on as 83.
        return TimeUtil.timeForPatternHHMMSS((int) avgTime);
    }

    public List<ExamStatistics> getSuccessPerExam() {
        return examStatisticsList;
    }
}
