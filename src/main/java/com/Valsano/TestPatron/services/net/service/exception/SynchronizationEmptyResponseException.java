/*
 * Thrown when a successful sync reply has no exams array under data.
 */
package com.Valsano.TestPatron.services.net.service.exception;

public class SynchronizationEmptyResponseException extends Exception {
}
