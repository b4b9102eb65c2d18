/*
 * Wraps one Google Analytics Tracker and builds a hit for each call. send makes event hits with or
 * without a label, and screen sends a screen-view hit.
 */
package com.Valsano.TestPatron.services.infrastruture.analitics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Sends events and screen views to Google Analytics through the app's tracker.
 */
public class Event {

    private Tracker tracker;

    public Event(Tracker tracker) {
        this.tracker = tracker;
    }

    public void send(String category, String action) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }

    public void send(String category, String action, String label) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     * The name stays set on the tracker, so later events are counted on that screen too.
     */
    public void screen(String name) {
        tracker.setScreenName(name);
        // The name must be set first, because the screen-view hit takes it from the tracker.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
