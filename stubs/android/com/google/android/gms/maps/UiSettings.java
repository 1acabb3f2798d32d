package com.google.android.gms.maps;

// Stand-in for Play services' UiSettings: keeps the map toolbar setting it is given.
public final class UiSettings {
    public boolean mapToolbarEnabled = true;

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
