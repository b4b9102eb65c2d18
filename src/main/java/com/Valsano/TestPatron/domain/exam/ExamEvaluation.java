/*
 * Decides whether a simulation exam passed and, if it did not, lists the reasons. Each lesson
 * result is added, already evaluated, with addLessonEvaluation. isApproved then requires the
 * stored exam to be approved and every lesson to pass. computeFailures must run before hasFailures
 * or getFailures report anything. It builds either exam-wide or per-lesson failures, depending on
 * whether correction is by modules.
 */
package com.Valsano.TestPatron.domain.exam;

import com.Valsano.TestPatron.domain.exam.failures.ExamFailure;
import com.Valsano.TestPatron.domain.exam.failures.Failure;
import com.Valsano.TestPatron.domain.exam.failures.LessonFailure;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Evaluation of a exam made of many lessons
 */
public class ExamEvaluation {

    //Exam data
    private ExamTable examTable;
    /**
     * Filled only through addLessonEvaluation; while it is empty, the lesson check passes.
     */
    private List<LessonEvaluation> lessonEvaluations;

    //Failures of the exam
    private List<Failure> failures;

    public ExamEvaluation(ExamTable examTable) {
        this.examTable = examTable;
        lessonEvaluations = new ArrayList<>();
    }

    public void addLessonEvaluation(LessonEvaluation lessonEvaluation) {
        this.lessonEvaluations.add(lessonEvaluation);
    }

    /**
     * True when no lesson fails, including when no lessons were added.
     */
    public boolean isLessonEvaluationValid() {
        for (LessonEvaluation lessonEvaluation : lessonEvaluations) {
            if (!lessonEvaluation.isApproved()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only simulation exams can be judged; any other exam throws UnsupportedOperationException.
     * computeFailures calls this first, so it throws for them too.
     */
    public boolean isApproved() {
        if (!examTable.isSimulation()) {
            throw new UnsupportedOperationException();
        }

        return examTable.isApproved() && isLessonEvaluationValid();
    }

    /**
     * Replaces any earlier failure list, and an approved exam leaves it empty. Each failure
     * records the permitted wrong answers from the lesson or degree, not the errors actually made.
     */
    public void computeFailures(DegreeTable degreeTable, boolean isByModules) {
        this.failures = new ArrayList<>();
        if (!isApproved()) {
            if (isByModules) {
                // By modules, the exam-wide threshold is the sum of the lesson thresholds. Lessons
                // needing 10 and 15 correct, with 3 and 2 wrong allowed, give 25 and 5, so 24
                // correct answers add an exam failure of 5.
                int minimunNumberOfCorretAnswers = 0;
                int errors = 0;
                for (LessonEvaluation lessonEvaluation : lessonEvaluations) {
                    LessonTable lessonTable = lessonEvaluation.getLessonTable();
                    minimunNumberOfCorretAnswers += lessonTable.getMinimunNumberOfCorretAnswers();
                    errors += lessonTable.getWrongAnswersPermited();
                }

                if (examTable.getSuccessQuestions() < minimunNumberOfCorretAnswers) {
                    ExamFailure examFailure = new ExamFailure(errors);
                    this.failures.add(examFailure);
                }

                // Each lesson that did not pass adds its own failure, on top of any exam-wide one.
                for (LessonEvaluation lessonEvaluation : lessonEvaluations) {
                    if (!lessonEvaluation.isApproved()) {
                        LessonFailure lessonFailure = new LessonFailure(
                                lessonEvaluation.getLessonTable().getWrongAnswersPermited(),
                                lessonEvaluation.getLessonTable().getName());
                        this.failures.add(lessonFailure);
                    }
                }

            } else {
                // Without modules, the degree's own minimum and permitted wrong answers set the
                // exam-wide threshold.
                if (examTable.getSuccessQuestions() < degreeTable.getMinimumNumberOfCorrectAnswers()) {
                    ExamFailure examFailure = new ExamFailure(degreeTable.getWrongAnswersPermited());
                    this.failures.add(examFailure);
                }

                for (LessonEvaluation lessonEvaluation : lessonEvaluations) {
                    // Lessons marked to apply only under single-module correction are skipped
                    // here, even when they failed.
                    if (!lessonEvaluation.isApproved() && !lessonEvaluation.getLessonTable().applyWhenCorrectionIsBySingleModule()) {
                        LessonFailure lessonFailure = new LessonFailure(
                                lessonEvaluation.getLessonTable().getWrongAnswersPermited(),
                                lessonEvaluation.getLessonTable().getName());
                        this.failures.add(lessonFailure);
                    }

                }
            }
        }
    }

    /**
     * False before computeFailures has run, since the list is still null.
     */
    public boolean hasFailures() {
        return failures != null && !failures.isEmpty();
    }

    /**
     * Null until computeFailures runs.
     */
    public List<Failure> getFailures() {
        return failures;
    }

    public ExamTable getExamTable() {
        return examTable;
    }

    /**
     * True whenever at least one lesson evaluation was added.
     */
    public boolean hasWorstLesson() {
        return getWorstLessonEvaluation() != null;
    }

    /**
     * Picks the lesson with the most errors. On a tie the one added first wins, and with no
     * lessons it returns null.
     */
    public LessonEvaluation getWorstLessonEvaluation() {
        LessonEvaluation candidate = null;
        for (LessonEvaluation lessonEvaluation: lessonEvaluations) {
            if (candidate == null || lessonEvaluation.getErrors() > candidate.getErrors()) {
                candidate = lessonEvaluation;
            }
        }

        return candidate;
    }
}
