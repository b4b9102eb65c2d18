/*
 * Holds fixed URIs in the testpatron scheme, one per in-app destination or action. The paths nest,
 * as statistics, statistics/exams and statistics/topics do, so a prefix test for statistics would
 * also match its two sub-paths. The two update-profile URIs differ only by the action segment.
 */
package com.Valsano.TestPatron.domain.model.app.notifications;

public class NotificationsDeepLinkTypes {

    public final static String ACTION_NAVIGATE_TO_STUDY = "testpatron://study";
    public final static String ACTION_NAVIGATE_TO_STATISTICS = "testpatron://statistics";
    public final static String ACTION_NAVIGATE_TO_STATISTICS_EXAMS = "testpatron://statistics/exams";
    public final static String ACTION_NAVIGATE_TO_STATISTICS_TOPICS = "testpatron://statistics/topics";
    public final static String ACTION_NAVIGATE_TO_MARKET = "testpatron://market";
    public final static String ACTION_NAVIGATE_TO_UPDATE_PROFILE = "testpatron://updateprofile";
    public final static String ACTION_NAVIGATE_TO_PROFILE = "testpatron://profile";
    public final static String ACTION_NAVIGATE_TO_SUBSCRIPTION = "testpatron://subscription";
    public final static String ACTION_UPDATE_PROFILE = "testpatron://action/updateprofile";

}
