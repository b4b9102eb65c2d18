// Stand-in for Google Analytics v4's Tracker: takes the app's screen names and hits and sends
// nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    /**
     * Sends nothing.
     */
    public void send(Map<String, String> hit) {
    }
}
