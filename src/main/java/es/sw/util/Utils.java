/*
 * Static helpers that build intents for social pages, WhatsApp, dialing and SMS, most of them
 * through one private helper that prefers the network's app. Two ActivityManager checks tell
 * whether this app is on screen.
 */
package es.sw.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

/**
 * Intents for the notification actions, and questions to the system about what is on screen.
 */
public class Utils {

    /**
     * The social and WhatsApp intents open the web page, inside the network's app when it is
     * installed.
     */
    public static Intent getOpenFacebookIntent(Context context, String page) {
        return getOpenAppOrWebIntent(context, "com.facebook.katana", "https://www.facebook.com/" + page);
    }

    public static Intent getOpenTwitterIntent(Context context, String user) {
        return getOpenAppOrWebIntent(context, "com.twitter.android", "https://twitter.com/" + user);
    }

    public static Intent getOpenInstagramIntent(Context context, String user) {
        return getOpenAppOrWebIntent(context, "com.instagram.android", "https://www.instagram.com/" + user);
    }

    public static Intent getOpenWhastAppIntent(Context context, String phone) {
        // The phone is appended to the query unchanged, so it must already be in the form the page
        // expects.
        return getOpenAppOrWebIntent(context, "com.whatsapp", "https://api.whatsapp.com/send?phone=" + phone);
    }

    public static Intent getIntentOpenURL(Context context, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Opens the dialer with the number typed in; the user still places the call.
     */
    public static Intent getOpenDialIntent(String phone) {
        return new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
    }

    public static Intent getOpenSMSIntent(String phone) {
        // smsto opens a messaging app with the recipient filled in, and nothing is sent until the
        // user sends it.
        return new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phone, null));
    }

    public static void openWhatsApp(Context context, String phone) {
        // Starts the WhatsApp intent built above, which opens in the app when it is installed.
        context.startActivity(getOpenWhastAppIntent(context, phone));
    }

    public static void makeACall(Context context, String phone) {
        context.startActivity(getOpenDialIntent(phone));
    }

    /**
     * True when the process of this app is the one the user is interacting with.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list may be null, and on recent Android it holds only this app's own processes.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named exactly like the package matches, which by default is the main
            // process.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when an activity of the given class is at the top of the app's front task.
     */
    public static boolean isLastVisibleActivity(Class<?> activityClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the top task; since API 21 the list holds only this app's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && tasks.get(0).topActivity.getClassName().equals(activityClass.getName());
    }

    private static Intent getOpenAppOrWebIntent(Context context, String appPackage, String url) {
        // One intent serves both cases; only the package target changes.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            // This throws when the package is not installed; the info it returns is only used as a
            // check.
            context.getPackageManager().getPackageInfo(appPackage, 0);
            // Once it targets the app, the intent can no longer go to a browser.
            intent.setPackage(appPackage);
        } catch (PackageManager.NameNotFoundException e) {
            // Without the app the page opens in the browser.
        }
        return intent;
    }
}
