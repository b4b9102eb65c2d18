/*
 * Plain value holder, not a Throwable, for a title, a message and a numeric code fixed at
 * construction.
 */
package es.sw.database.exception;

public class DefaultCustomException {

    private String title;
    private String message;
    private int code;

    public DefaultCustomException(String title, String message, int code) {
        this.title = title;
        this.message = message;
        this.code = code;
    }

    public String getTitle() {
        // Null and empty both come back as an empty string, so callers never need a null check.
        if (title == null || title.isEmpty()) {
            return "";
        }
        return title;
    }

    public String getMessage() {
        if (message == null || message.isEmpty()) {
            return "";
        }
        return message;
    }

    public int getCode() {
        return code;
    }
}
