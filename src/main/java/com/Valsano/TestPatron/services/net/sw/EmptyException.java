/*
 * Checked exception type that adds no fields, messages or behaviour to Exception.
 */
package com.Valsano.TestPatron.services.net.sw;

public class EmptyException extends java.lang.Exception {
}
