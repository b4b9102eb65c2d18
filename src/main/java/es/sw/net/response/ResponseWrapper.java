/*
 * Abstract base for response bodies carrying a success flag and message.
 */
package es.sw.net.response;

public abstract class ResponseWrapper {
  public boolean success;
  public String  message;

  public boolean isSuccess() {
    return success;
  }

  public String getMessage() {
    return message;
  }
}
