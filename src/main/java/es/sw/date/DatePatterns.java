package es.sw.date;

/**
 * Define date format patterns used on app
 */

public interface DatePatterns {
    /**
     * Day, month and year separated by slashes.
     */
    String DD_MM_YYYY = "dd/MM/yyyy";

    /**
     * Year, month and day separated by dashes.
     */
    String YYYY_MM_DD = "yyyy-MM-dd";
}
