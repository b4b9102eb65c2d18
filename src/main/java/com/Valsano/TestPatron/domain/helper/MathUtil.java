/*
 * Measures the distance between two map points in kilometres, using Android's Location.
 */
package com.Valsano.TestPatron.domain.helper;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

public class MathUtil {

	public static float euclideanDistance(LatLng latLng1, LatLng latLng2) {
		// Calculated location
		Location calculatedLocation = new Location("");
		calculatedLocation.setLongitude(latLng1.longitude);
		calculatedLocation.setLatitude(latLng1.latitude);

		// Original location
		Location originalLocation = new Location("");
		originalLocation.setLongitude(latLng2.longitude);
		originalLocation.setLatitude(latLng2.latitude);

		float distance = calculatedLocation.distanceTo(originalLocation);
        // Location.distanceTo returns metres, so dividing by 1000 gives kilometres: 2500 metres
        // become 2.5.
        distance = distance / 1000;

		// Logs every result at error level.
		Log.e("MathUtil", "distance with Google: " + distance);

		return distance;
	}
}
