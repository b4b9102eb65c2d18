/*
 * Registration service that reports the obtained push token to subscribers by posting an
 * OnGetGcmTokenEvent on the default EventBus.
 */
package com.Valsano.TestPatron.services.net.gcm;

import android.content.Context;
import android.content.Intent;

import es.sw.bus.OnGetGcmTokenEvent;
import es.sw.gcm.SWRegistrationIntentService;

import org.greenrobot.eventbus.EventBus;

public class GCMGetTokenServiceSW extends SWRegistrationIntentService {

    private static final String TAG = GCMGetTokenServiceSW.class.getSimpleName();

    public GCMGetTokenServiceSW() {
    }

    /**
     * Starts this service with an intent carrying no extras, which is why getParams reads nothing.
     */
    public static void requestGCMToken(Context context) {
        Intent intent = new Intent(context, GCMGetTokenServiceSW.class);
        context.startService(intent);
    }

    @Override
    protected void getParams(Intent intent) {

    }

    @Override
    protected void sendRegistrationToServer(String token) {
        EventBus.getDefault().post(new OnGetGcmTokenEvent(token));
    }

    @Override
    protected void errorGetRegistrationToServer() {
        // Failure also posts an OnGetGcmTokenEvent, with an empty string, so one subscriber
        // handles both outcomes.
        EventBus.getDefault().post(new OnGetGcmTokenEvent(""));
    }
}
