/*
 * Wraps an api Lesson as an EvaluationItem flagged isLessonWithLimitations, with a null header and
 * every other flag false. It matches LessonTableWithLimitationsEvaluation in its flags and differs
 * only in the payload type.
 */
package com.Valsano.TestPatron.domain.model.app;

import com.Valsano.TestPatron.domain.model.api.Lesson;

public class LessonWithLimitationsEvaluation implements EvaluationItem<Lesson> {

    private Lesson lesson;

    public LessonWithLimitationsEvaluation(Lesson lesson) {
        this.lesson = lesson;
    }

    @Override
    public Lesson data() {
        return lesson;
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
