/*
 * Thrown when a sync reply lacks success true or a data object.
 */
package com.Valsano.TestPatron.services.net.service.exception;

public class SynchronizationResponseException extends Exception {
}
