/*
 * Failure tied to one lesson; it holds a count and the lesson's name, which getSource returns as
 * the label.
 */
package com.Valsano.TestPatron.domain.exam.failures;

public class LessonFailure implements Failure {

    private int failures;
    private String lesson;

    public LessonFailure(int failures, String lesson) {
        this.failures = failures;
        this.lesson = lesson;
    }

    @Override
    public int getFailures() {
        return failures;
    }

    @Override
    public String getSource() {
        return lesson;
    }
}
