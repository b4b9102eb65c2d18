/*
 * Builds a Google Maps directions URL with the coordinates as the destination and opens it through
 * an ACTION_VIEW intent started from the given activity.
 */
package com.Valsano.TestPatron.services.infrastruture.maps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Maps {

  public static void openMapsWithCoordinates(Activity activity, double lat, double lon) {

    final String mapsLink = "http://maps.google.com/maps?daddr=" + lat + "," + lon;
    Uri gmmIntentUri = Uri.parse(mapsLink);
    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
    activity.startActivity(mapIntent);
  }
}
