/*
 * Wraps a database DegreeTable as an EvaluationItem so it can sit among mixed evaluation entries.
 * Only isDegree returns true and header returns null, so the flags are what set it apart from
 * header and lesson entries.
 */
package com.Valsano.TestPatron.domain.model.app;

import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;

public class DegreeEvaluation implements EvaluationItem<DegreeTable> {

    private DegreeTable degreeTable;

    public DegreeEvaluation(DegreeTable degreeTable) {
        this.degreeTable = degreeTable;
    }

    @Override
    public DegreeTable data() {
        return degreeTable;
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
