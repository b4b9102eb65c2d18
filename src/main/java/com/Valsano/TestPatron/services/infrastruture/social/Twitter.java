/*
 * Starts the intent that Utils builds for the profile. Choosing between the app and the browser
 * happens inside Utils.
 */
package com.Valsano.TestPatron.services.infrastruture.social;

import android.app.Activity;

import es.sw.util.Utils;

public class Twitter {

  /**
   * Opens the profile in the Twitter app when it is installed, otherwise in the browser.
   */
  public static void openTwitterProfile(Activity activity, String user) {
    activity.startActivity(Utils.getOpenTwitterIntent(activity, user));
  }
}
