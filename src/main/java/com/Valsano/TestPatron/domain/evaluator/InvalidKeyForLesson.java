/*
 * Checked exception thrown when no lesson matches a name or key.
 */
package com.Valsano.TestPatron.domain.evaluator;

public class InvalidKeyForLesson extends Exception {

}
