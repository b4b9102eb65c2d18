/*
 * Counts correct and wrong answers for one lesson and checks them against the lesson's limits.
 * evaluate must run before isApproved or the getters, since the counts start at zero. A limit of
 * zero means no limit. In full exams, lessons marked for single-module correction drop both
 * limits.
 */
package com.Valsano.TestPatron.domain.exam;

import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.domain.model.database.model.QuestionTable;

import java.util.List;

/**
 * Evaluation of a lesson
 */
public class LessonEvaluation {

    /**
     * Zero means no limit for both the minimum correct answers and the permitted wrong answers, so
     * a lesson cannot require zero errors.
     */
    private static final int NO_LIMITS = 0;

    private LessonTable lessonTable;
    private List<QuestionTable> questionTables;
    /**
     * Together with the lesson's single-module flag, decides whether the lesson's limits are
     * ignored.
     */
    private boolean isFullExam;
    private int success;
    private int errors;

    public LessonEvaluation(LessonTable lessonTable, List<QuestionTable> questionTables, boolean isFullExam) {
        this.lessonTable = lessonTable;
        this.questionTables = questionTables;
        this.isFullExam = isFullExam;
    }

    /**
     * Questions that are neither correct nor wrong add to neither count. Counts add to earlier
     * values, so a second call counts every question again.
     */
    public void evaluate() {
        for (QuestionTable questionTable : questionTables) {
            if (questionTable.isSuccess()) {
                success++;
            } else if (questionTable.isError()) {
                errors++;
            }
        }
    }

    public boolean isApproved() {
        int wrongAnswersPermitted = lessonTable.getWrongAnswersPermited();
        int minimumNumberOfCorrectAnswers = lessonTable.getMinimunNumberOfCorretAnswers();

        // In a full exam, a lesson marked for single-module correction always passes.
        if (isFullExam && lessonTable.applyWhenCorrectionIsBySingleModule()) {
            wrongAnswersPermitted = NO_LIMITS;
            minimumNumberOfCorrectAnswers = NO_LIMITS;
        }

        //If no limits are set, the lesson is approved
        boolean approved = true;
        // Only the limits that are set are checked. With minimum 5 and permitted 0, 4 correct
        // fails whatever the errors. With minimum 0 and permitted 3, 4 errors fail. With both set,
        // both must hold.
        if (minimumNumberOfCorrectAnswers != NO_LIMITS || wrongAnswersPermitted != NO_LIMITS) {
            if (minimumNumberOfCorrectAnswers == NO_LIMITS && wrongAnswersPermitted != NO_LIMITS) {
                approved = errors <= wrongAnswersPermitted;
            } else if (minimumNumberOfCorrectAnswers != NO_LIMITS && wrongAnswersPermitted == NO_LIMITS) {
                approved = this.success >= minimumNumberOfCorrectAnswers;
            } else {
                approved = this.success >= minimumNumberOfCorrectAnswers
                    && errors <= wrongAnswersPermitted;
            }
        }

        return approved;
    }

    public LessonTable getLessonTable() {
        return lessonTable;
    }

    public int getErrors() {
        return errors;
    }

    public int getSuccess() {
        return success;
    }
}
