/*
 * Base IntentService that registers the device's Firebase token with the app's server. Subclasses
 * read their parameters from the intent, perform the upload and report back. onHandleIntent calls
 * getParams, fetches the token and calls sendRegistrationToServer. Any exception marks the token
 * unsent and calls errorGetRegistrationToServer, and a "registrationComplete" local broadcast
 * follows either way. The "sentTokenToServer" preference records the outcome: onTokenUpload sets
 * it, onError clears it, and needGCMTokenUpload reads it.
 */
package es.sw.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;

import retrofit.HttpException;

public abstract class SWRegistrationIntentService extends IntentService {

    private static final String TAG = "SWRegistrationIntentService";


    /**
     * Defaults to false, so a fresh install reports that an upload is needed.
     */
    public static boolean needGCMTokenUpload(Context context) {
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sentTokenToServer", false);
    }

    public SWRegistrationIntentService() {

        // The name given to IntentService names its worker thread.
        super(TAG);
    }

    /*
        *  Reads the parameters needed for the registration from the intent.
        * */
    protected abstract void getParams(Intent intent);

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            // Parameters are read before the token so that sendRegistrationToServer can use them.
            getParams(intent);
            String token = FirebaseInstanceId.getInstance().getToken();

            Log.i(TAG, "GCM Registration Token: " + token);
            sendRegistrationToServer(token);

        } catch (Exception e) {

            Log.d(TAG, "Failed to complete token refresh", e);
            markTokenAsNotSended();
            errorGetRegistrationToServer();
        }
        // Notify that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        // Sent after both success and failure, so listeners learn only that the attempt finished,
        // not whether it succeeded.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }


    /**
     * Sends the registration token to the server.
     *
     * @param token The new token.
     */
    protected abstract void sendRegistrationToServer(String token);


    protected abstract void errorGetRegistrationToServer();


    /**
     * Subclasses call this with the upload outcome. Both flags move together, so a failed upload
     * also disables notifications.
     */
    protected void onTokenUpload(boolean resultOK, String tokenJson) {
        if (resultOK) {
            markTokenAsSended();
            markEnabledPushNotifications();
        } else {
            markTokenAsNotSended();
            markDisabledPushNotifications();
            Log.e(TAG, "error uploading token: " + tokenJson);
        }
    }

    protected void onError(Throwable e) {
        // Callers must pass an HttpException that carries a response, because the method casts the
        // throwable and dereferences its response.
        HttpException httpException = (HttpException) e;
        Log.e(TAG, httpException.response().errorBody().toString());
        Log.e(TAG, httpException.getMessage());
        Log.e(TAG, httpException.response().errorBody().toString());
        Log.e(TAG, httpException.response().raw().toString());
        markTokenAsNotSended();
    }

    private void markEnabledPushNotifications() {
        QuickstartPreferences.setBoolean(this,"enabled_notifications",true);
    }

    private void markDisabledPushNotifications() {
        QuickstartPreferences.setBoolean(this,"enabled_notifications",false);
    }

    private void markTokenAsSended() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("sentTokenToServer", true).apply();
    }

    private void markTokenAsNotSended() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("sentTokenToServer", false).apply();
    }

    /**
     * Static form usable without a service instance; afterwards needGCMTokenUpload returns true.
     */
    public static void markTokenAsNotSended(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sentTokenToServer", false).apply();
    }

}
