/*
 * Robolectric shadow that answers every availability check on GoogleApiAvailability with success,
 * so app code that requires Play services continues in tests as it would on a device that has
 * them.
 */
package com.Valsano.TestPatron;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's side of Google Play services, which Robolectric lacks: services are installed and
 * up to date, as on a phone with the Play Store. Registered for every test in robolectric.properties.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        // The context is ignored, so the answer is the same for any caller.
        return ConnectionResult.SUCCESS;
    }
}
