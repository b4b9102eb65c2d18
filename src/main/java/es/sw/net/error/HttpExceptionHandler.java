/*
 * Wraps one throwable from a network call and answers questions about it: whether it was an
 * unknown-host failure, which HTTP status it carried, and what title, message or error object its
 * JSON error body holds. Every public method first returns a neutral value (false, "" or null)
 * when the throwable is null. Status checks need a retrofit HttpException. The body-reading
 * methods parse its error body as a JSONObject and read "title", "message", "code" or an "errors"
 * array.
 */
package es.sw.net.error;

import es.sw.database.exception.DefaultCustomException;
import es.sw.database.exception.NotMoreDailyExamsAvailableCustomException;
import es.sw.database.exception.UnnathourizerCustomException;
import es.sw.net.util.JSONArrayUtil;
import es.sw.net.util.StringUtil;

import java.io.IOException;
import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.HttpException;

public class HttpExceptionHandler {

  private static final String TAG = HttpExceptionHandler.class.getSimpleName();

  /**
   * The only state; set once in the constructor and never replaced, so every query on one instance
   * inspects the same throwable.
   */
  private Throwable throwable;

  public HttpExceptionHandler(Throwable throwable) {
    this.throwable = throwable;
  }

  /**
   * True only for an UnknownHostException, where the host name could not be resolved; other I/O
   * failures such as a socket timeout give false.
   */
  public boolean isNoNetwork() {
    if (hasNotThrowable()) return false;

    if (isUnknowHostException()) {
      return true;
    }
    return false;
  }

  /**
   * Each status check compares one exact code and gives false for non-HTTP throwables, so a 403 is
   * neither unauthorized nor not found.
   */
  public boolean isUnauthorized() {
    if (hasNotThrowable()) return false;

    if (isHttpException()) {
      HttpException httpException = getHttpException();
      return isCode(httpException, 401);
    }
    return false;
  }

  public boolean isPaymentRequired() {
    if (hasNotThrowable()) return false;

    if (isHttpException()) {
      HttpException httpException = getHttpException();
      return isCode(httpException, 402);
    }
    return false;
  }

  public boolean notFound() {
    if (hasNotThrowable()) return false;

    if (isHttpException()) {
      HttpException httpException = getHttpException();
      return isCode(httpException, 404);
    }
    return false;
  }

  public boolean isUnprocessableEntity() {
    if (hasNotThrowable()) return false;

    if (isHttpException()) {
      HttpException httpException = getHttpException();
      return isCode(httpException, 422);
    }
    return false;
  }

  public boolean isPreconditionFailed() {
    if (hasNotThrowable()) return false;

    if (isHttpException()) {
      HttpException httpException = getHttpException();
      return isCode(httpException, 412);
    }
    return false;
  }

  public boolean canNotHandleException() {
    return !canHandleException();
  }

  /**
   * Accepts any 4xx status or an unknown host: 422 gives true, while 503 and a plain IOException
   * give false.
   */
  public boolean canHandleException() {
    if (hasNotThrowable()) return false;

    if (isHttpException()) {
      if (isA400(getHttpException())) return true;
      return false;
    }

    if (isUnknowHostException()) {
      return true;
    }
    return false;
  }

  /**
   * Turns read and parse failures of getErrorTitle into "" after printing the stack trace.
   */
  public String tryGetErrorTitle() {
    if (hasNotThrowable()) return "";

    try {
      return getErrorTitle();
    } catch (IOException | JSONException e) {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * Same fallback as tryGetErrorTitle, applied to getErrorMessage.
   */
  public String tryGetErrorMessage() {
    if (hasNotThrowable()) return "";

    try {
      return getErrorMessage();
    } catch (IOException | JSONException e) {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * Fields come from "title", "message" and "code"; absent strings become "" and an absent or
   * non-numeric code becomes -1. The throwable is cast to HttpException without a type check, so
   * callers should first confirm an HTTP status. Read or parse failures give null.
   */
  public UnnathourizerCustomException getException() {
    if (hasNotThrowable()) return null;

    HttpException httpException = getHttpException();
    try {
      // string() consumes the OkHttp error body, which a response can deliver only once, so each
      // body-reading method on one instance reads the same response.
      String errorBody = httpException.response().errorBody().string();
      JSONObject json = new JSONObject(errorBody);

      String title = json.optString("title");
      String message = json.optString("message");
      int code = json.optInt("code", -1);

      return new UnnathourizerCustomException(title, message, code);
    } catch (IOException | JSONException e) {
      e.printStackTrace();
    }
    return null;
  }


  /**
   * Parses the body exactly as getException does, only wrapping the result in a different
   * exception type.
   */
  public NotMoreDailyExamsAvailableCustomException getExceptionDailyExams() {
    if (hasNotThrowable()) return null;

    HttpException httpException = getHttpException();
    try {
      String errorBody = httpException.response().errorBody().string();
      JSONObject json = new JSONObject(errorBody);

      String title = json.optString("title");
      String message = json.optString("message");
      int code = json.optInt("code", -1);

      return new NotMoreDailyExamsAvailableCustomException(title, message, code);
    } catch (IOException | JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Same parsing again, producing the default exception type.
   */
  public DefaultCustomException getDefaultCustomException() {
    if (hasNotThrowable()) return null;

    HttpException httpException = getHttpException();
    try {
      String errorBody = httpException.response().errorBody().string();
      JSONObject json = new JSONObject(errorBody);

      String title = json.optString("title");
      String message = json.optString("message");
      int code = json.optInt("code", -1);

      return new DefaultCustomException(title, message, code);
    } catch (IOException | JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * An "errors" array takes priority and is joined into one string. Otherwise "message" is used,
   * else "". Throws if the body is not JSON. A throwable that is no HTTP error has no body: "".
   */
  public String getErrorMessage() throws IOException, JSONException {
    if (hasNotThrowable() || !isHttpException()) return "";

    HttpException httpException = getHttpException();
    String errorBody = httpException.response().errorBody().string();
    JSONObject json = new JSONObject(errorBody);
    JSONArray errors = json.optJSONArray("errors");
    String message = json.optString("message");

    // For example {"errors":["a","b"],"message":"m"} gives the joined errors, {"message":"m"}
    // gives "m", and {} gives "".
    if (errors != null) {
      // tryConvert yields an empty list when an element cannot be read as a string, so the join
      // sees an empty list instead of an exception.
      return StringUtil.listToString(JSONArrayUtil.tryConvert(errors));
    } else if (!message.isEmpty()) {
      return message;
    } else {
      return "";
    }
  }

  /**
   * When "errors" is present, the title is the same joined errors string that getErrorMessage
   * returns. Otherwise "title" is used, else "". A throwable that is no HTTP error gives "".
   */
  public String getErrorTitle() throws IOException, JSONException {
    if (hasNotThrowable() || !isHttpException()) return "";

    HttpException httpException = getHttpException();
    String errorBody = httpException.response().errorBody().string();
    JSONObject json = new JSONObject(errorBody);
    JSONArray errors = json.optJSONArray("errors");
    String title = json.optString("title");

    // An "errors" array makes the title equal to the message, so a screen showing both repeats the
    // same text.
    if (errors != null) {
      return StringUtil.listToString(JSONArrayUtil.tryConvert(errors));
    } else if (!title.isEmpty()) {
      return title;
    } else {
      return "";
    }
  }

  private boolean hasThrowable() {
    return throwable != null;
  }

  private boolean hasNotThrowable() {
    return throwable == null;
  }

  private boolean isHttpException() {
    if (throwable instanceof HttpException) return true;
    return false;
  }

  /**
   * instanceof is false for null and true for subclasses, so subclasses of UnknownHostException
   * also count as no network.
   */
  private boolean isUnknowHostException() {
    if (throwable instanceof UnknownHostException) return true;
    return false;
  }

  private HttpException getHttpException() {
    return (HttpException) throwable;
  }

  /**
   * Half-open range: 400 and 499 match, 500 does not.
   */
  private boolean isA400(HttpException httpException) {
    return httpException.code() >= 400 && httpException.code() < 500;
  }

  private boolean isCode(HttpException httpException, int code) {
    return httpException.code() == code;
  }
}
