/*
 * Static readers that query PackageManager and Build again on every call. Version name and code
 * come from this package's PackageInfo through one shared helper.
 */
package es.sw.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Application and device data read from the installed package.
 */
public class Config {

    public static String appName(Context context) {
        // loadLabel falls back to the package name when the app has no label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String versionName(Context context) {
        return packageInfo(context).versionName;
    }

    /**
     * Returned as text, ready to be shown or sent.
     */
    public static String versionCode(Context context) {
        return String.valueOf(packageInfo(context).versionCode);
    }

    /**
     * Manufacturer and model, for example "Google Pixel 7".
     */
    public static String deviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flag 0 asks for the basic fields only, which include both version values.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The running package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
