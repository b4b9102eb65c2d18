/*
 * Checked service-failure exception; the no-argument constructor supplies a default message.
 */
package es.sw.net.exception;

public class ServiceException extends Exception {
  public ServiceException() {
    super("Undefined service exception");
  }

  public ServiceException(String message) {
    super(message);
  }
}
