package com.google.android.gms.maps;

// Stand-in for Play services' OnMapReadyCallback: told once the map exists.
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
