package com.google.android.gms.maps.model;

// Stand-in for Play services' BitmapDescriptor: the drawable resource of a marker icon.
public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
