/*
 * Hands the URL and the starting activity to Intents.openWebsite.
 */
package com.Valsano.TestPatron.services.infrastruture.social;

import android.app.Activity;

import es.sw.intents.Intents;

public class Web {

  public static void openWeb(Activity activity, String url) {
    Intents.openWebsite(activity, url);
  }
}
