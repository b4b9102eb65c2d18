/*
 * Builds broadcast intents and matching intent filters for two events, exam done and statistics
 * modified. Each event's intent and filter share one action string, so a receiver registered with
 * the filter matches the intent that is sent.
 */
package com.Valsano.TestPatron.broadcast;

import android.content.Intent;
import android.content.IntentFilter;

public class BroadcastIntent {

    private static final String EXAM_DONE = "exam_done";

    private static final String STATS_MODIFIED = "statistics_modified";


    public static Intent newExamIntent() {
        return new Intent(EXAM_DONE);
    }


    public static IntentFilter newExamIntentFilter() {
        return new IntentFilter(EXAM_DONE);
    }


    public static Intent newStatsModifiedIntent() {
        return new Intent(STATS_MODIFIED);
    }


    public static IntentFilter newStatsModifiedIntentFilter() {
        return new IntentFilter(STATS_MODIFIED);
    }


}
