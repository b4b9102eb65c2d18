// Stand-in for Google Maps' CameraPosition: where the stand-in map's camera points, so the camera
// the app moves can be read back.
package com.google.android.gms.maps.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
