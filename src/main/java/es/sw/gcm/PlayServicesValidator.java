/*
 * Checks Google Play services on the device and, when the problem is one the user can fix, shows
 * the platform's resolution dialog. Each method asks GoogleApiAvailability afresh and they share
 * no state. areRecoverable is the check to run before recover, since recover does nothing for
 * errors the user cannot resolve.
 */
package es.sw.gcm;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesValidator {

    private static final String TAG = "PlayServicesValidator";

    /**
     * Request code handed to the error dialog, so a result coming back from its resolution flow
     * can be recognised.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public static boolean areAvailable(Activity activity) {

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        if (result == ConnectionResult.SUCCESS) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Also true on success, so a true result does not mean services are missing.
     */
    public static boolean areRecoverable(Activity activity){
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        if (result == ConnectionResult.SUCCESS) {
            return true;
        }
        else if (googleAPI.isUserResolvableError(result)) {
            return true;
        }
        return false;
    }

    public static void recover(Activity activity){

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        // Nothing to recover when services are available; unresolvable errors also fall through
        // with no dialog.
        if (result == ConnectionResult.SUCCESS) {
            return;
        }
        else if (googleAPI.isUserResolvableError(result)) {
            Dialog dialog = googleAPI.getErrorDialog(activity, result,
                            PLAY_SERVICES_RESOLUTION_REQUEST);
            dialog.show();
        }
    }
}
