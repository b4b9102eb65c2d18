/*
 * Starts the intent that Utils builds for the page. Choosing between the app and the browser
 * happens inside Utils.
 */
package com.Valsano.TestPatron.services.infrastruture.social;

import android.app.Activity;

import es.sw.util.Utils;

public class Facebook {

  /**
   * Opens the page in the Facebook app when it is installed, otherwise in the browser.
   */
  public static void openFacebook(Activity activity, String page) {
    activity.startActivity(Utils.getOpenFacebookIntent(activity, page));
  }
}
