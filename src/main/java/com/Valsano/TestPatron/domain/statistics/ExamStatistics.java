/*
 * Read-only record of one exam's date text, correct-answer count and approval flag, created by
 * GlobalSimulationStatistics for each exam in date order.
 */
package com.Valsano.TestPatron.domain.statistics;

public class ExamStatistics {

    private String date;
    private int successQuesions;
    private boolean approved;

    public ExamStatistics(String date, int successQuesions,
            boolean approved) {
        this.date = date;
        this.successQuesions = successQuesions;
        this.approved = approved;
    }

    public String getDate() {
        return date;
    }

    public int getSuccessQuesions() {
        return successQuesions;
    }

    public boolean isApproved() {
        return approved;
    }
}
