/*
 * Checked exception with no message or cause, so callers must catch or declare it.
 */
package com.Valsano.TestPatron.domain.evaluator.exceptions;

public class NoEvaluatorAvailableException extends Exception {

  public NoEvaluatorAvailableException() {
    super();
  }
}
