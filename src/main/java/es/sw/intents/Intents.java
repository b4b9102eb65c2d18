/*
 * Static helpers that each build one implicit intent and start it from the given activity; none of
 * them waits for a result.
 */
package es.sw.intents;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands email, phone, share and web actions to the apps of the device.
 */
public class Intents {

    /**
     * Lets the user pick an email app, with the address already filled in.
     */
    public static void openEmailWith(Activity activity, String chooserTitle, String email) {
        // SENDTO with a mailto URI limits the candidates to email apps, and fromParts escapes the
        // address instead of parsing it as a URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        // The chooser is shown even when the user has set a default email app.
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    public static void openEmailWith(Activity activity, String chooserTitle, String email, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * Opens the dialer with the number typed in; the user still places the call.
     */
    public static void openDialerWith(Activity activity, String phone) {
        // ACTION_DIAL needs no call permission, unlike ACTION_CALL.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
    }

    public static void share(Activity activity, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The plain text type lets any app that accepts shared text appear in the chooser.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static void openWebsite(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
