/*
 * Plain object, not a Throwable, carrying a title, message and numeric code that are set once and
 * never changed.
 */
package es.sw.database.exception;

public class UnnathourizerCustomException {

    private String title;
    private String message;
    private int code;

    public UnnathourizerCustomException(String title, String message, int code) {
        this.title = title;
        this.message = message;
        this.code = code;
    }

    public String getTitle() {
        // Both null and empty map to an empty string, so this getter never returns null.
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
