/*
 * Wraps an api Degree as an EvaluationItem. Like DegreeEvaluation, it reports isDegree true, every
 * other flag false and a null header, so the two differ only in the type that data returns.
 */
package com.Valsano.TestPatron.domain.model.app;

import com.Valsano.TestPatron.domain.model.api.Degree;

public class DegreeWithModulesEvaluation implements EvaluationItem<Degree> {

    private Degree degree;

    public DegreeWithModulesEvaluation(Degree degree) {
        this.degree = degree;
    }

    @Override
    public Degree data() {
        return degree;
    }

    @Override
    public String header() {
        return null;
    }

    @Override
    public boolean isDegree() {
        return true;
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
        return false;
    }

}
