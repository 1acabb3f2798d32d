package com.google.android.gms.maps;

import android.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Play services' GoogleMap: draws nothing and keeps the settings, info window
// adapter, markers and camera (target, zoom) it is given.
public final class GoogleMap {
    public final b.g.a.b.j.f.d_2 uiSettings = new b.g.a.b.j.f.d_2();
    public final List<MarkerOptions> markers = new ArrayList<>();
    public b.g.a.b.j.a.a_2 infoWindowAdapter;
    public Pair<LatLng, Float> camera;

    GoogleMap() {
    }
}
