/*
 * Builds each page path twice, once for the market: scheme and once under the web store address,
 * and lets open try them in that order.
 */
package es.sw.appstore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens Play Store pages. When no store app handles the market: link, the same page opens on the
 * web.
 */
public class AppStoreUtil {

    public static String packageName(Context context) {
        return context.getPackageName();
    }

    public static void openPlayStoreForCurrentPackage(Activity activity) {
        open(activity, "details?id=" + packageName(activity), "apps/details?id=" + packageName(activity));
    }

    public static void openPlayStoreForDeveloper(Activity activity, String developerId) {
        open(activity, "dev?id=" + developerId, "apps/dev?id=" + developerId);
    }

    private static void open(Activity activity, String marketPath, String webPath) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + marketPath)));
        } catch (ActivityNotFoundException e) {
            // An ActivityNotFoundException from this second intent is not caught and reaches the
            // caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/" + webPath)));
        }
    }
}
