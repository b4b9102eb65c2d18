/*
 * Opens a user's profile directly in the installed Instagram app, and reports a missing app as a
 * checked exception.
 */
package es.sw.social;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import es.sw.social.exception.SocialNetworkNotFoundException;

public class Instagram {

    private static final String PACKAGE = "com.instagram.android";

    /**
     * Opens the profile in the Instagram app. Throws when the app is not installed, so the caller
     * can tell the user.
     */
    public static void openInstagramProfile(Activity activity, String user) throws SocialNetworkNotFoundException {
        try {
            // This call only checks that the package is installed; the returned info is not used.
            activity.getPackageManager().getPackageInfo(PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new SocialNetworkNotFoundException("Instagram");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/" + user));
        // Setting the package keeps the profile URL from opening in a browser instead.
        intent.setPackage(PACKAGE);
        activity.startActivity(intent);
    }
}
