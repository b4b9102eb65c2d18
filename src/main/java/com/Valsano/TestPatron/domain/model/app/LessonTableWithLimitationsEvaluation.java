/*
 * Wraps a database LessonTable as an EvaluationItem flagged isLessonWithLimitations, with every
 * other flag false and a null header. It differs from LessonTableWithoutLimitationsEvaluation only
 * in which lesson flag is true, so the kind comes from the wrapping class, not from the
 * LessonTable.
 */
package com.Valsano.TestPatron.domain.model.app;

import com.Valsano.TestPatron.domain.model.database.model.LessonTable;

public class LessonTableWithLimitationsEvaluation implements EvaluationItem<LessonTable> {

    private LessonTable lessonTable;

    public LessonTableWithLimitationsEvaluation(LessonTable lessonTable) {
        this.lessonTable = lessonTable;
    }

    @Override
    public LessonTable data() {
        return lessonTable;
    }

    @Override
    public String header() {
        return null;
    }

    @Override
    public boolean isDegree() {
        return false;
    }

    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public boolean isLessonWithLimitations() {
        return true;
    }

    @Override
    public boolean isLessonWithoutLimitations() {
        return false;
    }

}
