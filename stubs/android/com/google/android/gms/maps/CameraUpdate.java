package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

// Stand-in for Play services' CameraUpdate: where the camera goes and at which zoom.
public final class CameraUpdate {
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
