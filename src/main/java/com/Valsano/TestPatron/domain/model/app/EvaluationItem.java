/*
 * Common type for evaluation entries: data gives the wrapped payload and the flags tell which kind
 * of entry it is.
 */
package com.Valsano.TestPatron.domain.model.app;

public interface EvaluationItem<Data> {

    public Data data();
    public String header();
    public boolean isLessonWithoutLimitations();
    public boolean isLessonWithLimitations();
    public boolean isHeader();
    public boolean isDegree();

}
