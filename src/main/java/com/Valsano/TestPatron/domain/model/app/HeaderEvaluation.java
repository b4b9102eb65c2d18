/*
 * A title-only entry with no payload: data returns null and only isHeader is true.
 */
package com.Valsano.TestPatron.domain.model.app;

public class HeaderEvaluation implements EvaluationItem<Void> {

    private String title;

    public HeaderEvaluation(String title) {
        this.title = title;
    }

    @Override
    public String header() {
        // A null title becomes an empty string, so header never returns null for this type, unlike
        // the other entry types.
        return title == null ? "" : title;
    }

    @Override
    public Void data() {
        return null;
    }

    @Override
    public boolean isDegree() {
        return false;
    }

    @Override
    public boolean isHeader() {
        return true;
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
