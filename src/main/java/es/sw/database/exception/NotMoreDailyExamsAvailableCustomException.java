/*
 * Holds the title, message and numeric code that describe running out of daily exams; it is a
 * plain object, not a Throwable.
 */
package es.sw.database.exception;

public class NotMoreDailyExamsAvailableCustomException {

    private String title;
    private String message;
    private int code;

    public NotMoreDailyExamsAvailableCustomException(String title, String message, int code) {
        this.title = title;
        this.message = message;
        this.code = code;
    }

    public String getTitle() {
        // A null or empty title becomes an empty string; any other value is returned as stored.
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
