// Stand-in for Play services' location API: the fused location service is an app of its own on a
// device, which the host lacks. With the real play-services-location 21.0.1 under Robolectric the
// client fails to connect (GoogleApiClient calls onConnectionFailed: no Play services app to bind),
// so the academies map had no location and no markers. Its client connects at once, inside the real GoogleApiClient, and
// the fused provider answers from the platform's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public class LocationServices {

    static final Api.ClientKey<LocationClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API",
            new Api.AbstractClientBuilder<LocationClient, Api.ApiOptions.NoOptions>() {
                @Override
                public LocationClient buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    // Unlike the real builder, which hands the client everything it is given, this
                    // one does not pass on the settings, options or connection-failure listener,
                    // so the client is built from the context, looper and connection callbacks
                    // alone.
                    return new LocationClient(context, looper, callbacks);
                }
            }, CLIENT_KEY);

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
