/*
 * Static wrappers that read and write boolean flags in the app's default shared preferences.
 */
package es.sw.gcm;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Push settings, kept in the default shared preferences next to the sentTokenToServer flag of
 * SWRegistrationIntentService.
 */
public class QuickstartPreferences {

    public static void setBoolean(Context context, String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a getBoolean
        // right after this already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }
}
