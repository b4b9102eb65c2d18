/*
 * Checks for the Instagram package before starting the intent that Utils builds for the profile. A
 * missing app becomes SocialNetworkNotFoundException instead of a failed startActivity.
 */
package com.Valsano.TestPatron.services.infrastruture.social;

import android.app.Activity;
import android.content.pm.PackageManager;

import es.sw.util.Utils;

public class Instagram {

  private static final String INSTAGRAM_PACKAGE = "com.instagram.android";

  /**
   * Opens the profile in the Instagram app. Throws when the app is not installed, so the caller
   * can say so.
   */
  public static void openInstagramProfile(Activity activity, String user) throws SocialNetworkNotFoundException {
    try {
      // Used only as a probe: NameNotFoundException means the package is absent, and the returned
      // info is ignored.
      activity.getPackageManager().getPackageInfo(INSTAGRAM_PACKAGE, 0);
    } catch (PackageManager.NameNotFoundException e) {
      throw new SocialNetworkNotFoundException("Instagram");
    }
    activity.startActivity(Utils.getOpenInstagramIntent(activity, user));
  }
}
