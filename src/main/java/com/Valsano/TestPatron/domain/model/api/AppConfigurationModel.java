/*
 * Configuration payload carrying only the total number of exams allowed.
 */
package com.Valsano.TestPatron.domain.model.api;

public class AppConfigurationModel {
    public int total_exams_allowed;
}
