/*
 * Holds one lesson's name, image URL, key and success and error counts; the string getters replace
 * null with an empty string, and two checks compare the counts.
 */
package com.Valsano.TestPatron.domain.statistics;

public class LessonStatistics {
    private int success;
    private int error;
    private String name;
    private String lessonKey;
    private String imageUrl;

    public LessonStatistics(String name, String imageUrl, String lessonKey, int success, int error) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.lessonKey = lessonKey;
        this.success = success;
        this.error = error;
    }

    /**
     * Strictly greater: 3 successes against 3 errors gives false here and true from areEqual.
     */
    public boolean areMoreSuccess() {
        return success > error;
    }

    public boolean areEqual() {
        return success == error;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getLessonKey() {
        return lessonKey == null ? "" : lessonKey;
    }

    /**
     * Counts are handed out as text for display.
     */
    public String getSuccess() {
        return String.valueOf(success);
    }

    public String getError() {
        return String.valueOf(error);
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }
}
