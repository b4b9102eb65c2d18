/*
 * Wraps an api Lesson as an EvaluationItem flagged isLessonWithoutLimitations, with a null header
 * and every other flag false. It matches LessonTableWithoutLimitationsEvaluation in its flags and
 * differs only in the payload type.
 */
package com.Valsano.TestPatron.domain.model.app;

import com.Valsano.TestPatron.domain.model.api.Lesson;

public class LessonWithoutLimitationsEvaluation implements EvaluationItem<Lesson> {

    private Lesson lesson;

    public LessonWithoutLimitationsEvaluation(Lesson lesson) {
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
        return false;
    }

    @Override
    public boolean isLessonWithoutLimitations() {
        return true;
    }

}
