/*
 * Common view of a failure: a count and a label for what failed.
 */
package com.Valsano.TestPatron.domain.exam.failures;

public interface Failure {
    int getFailures();
    String getSource();
}
