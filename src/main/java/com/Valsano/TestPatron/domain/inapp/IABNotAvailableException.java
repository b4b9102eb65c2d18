/*
 * Message-less exception recorded as the error when the in-app billing service is unavailable.
 */
package com.Valsano.TestPatron.domain.inapp;

public class IABNotAvailableException extends Exception {
}
