package com.google.android.gms.location;

// Stand-in for Play services' LocationCallback: told each new fix.
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
