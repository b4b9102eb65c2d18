/*
 * Failure covering the whole exam; it holds a count and uses a fixed label in place of a lesson
 * name.
 */
package com.Valsano.TestPatron.domain.exam.failures;

public class ExamFailure implements Failure {

    private int failures;

    public ExamFailure(int failures) {
        this.failures = failures;
    }

    @Override
    public int getFailures() {
        return failures;
    }

    @Override
    public String getSource() {
        return "todo el examen";
    }
}
