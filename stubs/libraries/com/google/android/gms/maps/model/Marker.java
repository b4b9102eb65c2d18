// Stand-in for Google Maps' Marker: a marker that knows the stand-in map it is on, so a test can
// click it or its info window as a user would (performClick, performInfoWindowClick).
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Made by GoogleMap.addMarker. Equal only to itself, so it can key a map.
 */
public class Marker {

    private final GoogleMap map;
    private final LatLng position;
    private final String title;
    private final String snippet;

    /**
     * Only the position, title and snippet of options are kept and the icon is dropped, whereas a
     * real marker carries its icon too.
     */
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * Builds the window through the map's info window adapter, and shows it in place of any other.
     */
    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    /**
     * For tests: a tap on this marker.
     */
    public void performClick() {
        map.performMarkerClick(this);
    }

    /**
     * For tests: a tap on this marker's info window, which must be shown.
     */
    public void performInfoWindowClick() {
        map.performInfoWindowClick(this);
    }
}
