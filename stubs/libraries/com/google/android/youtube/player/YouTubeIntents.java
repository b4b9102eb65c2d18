// Stand-in for the YouTube Android Player API's YouTubeIntents, written from the app's calls: finds
// the YouTube app and builds the intent that opens a channel in it.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class YouTubeIntents {

    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private YouTubeIntents() {
    }

    /**
     * Asks the package manager whether the YouTube app is installed.
     */
    public static boolean isYouTubeInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the channel of the given user name in the YouTube app.
     */
    public static Intent createUserIntent(Context context, String userName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/" + Uri.encode(userName)));
        intent.setPackage(YOUTUBE_PACKAGE);
        return intent;
    }
}
