package com.google.android.gms.location;

import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Play services' LocationRequest: how often (k, fastest l, m once l is set) and how
// precisely to locate, answered from the device's LocationManager providers (GPS and network for
// high accuracy, else network). o checks an interval, n sets the priority.
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public long k = 3600000L;
    public long l = 600000L;
    public boolean m;
    int priority = 102;

    public static void o(long millis) {
        if (millis < 0) throw new IllegalArgumentException("invalid interval: " + millis);
    }

    /**
     * Takes any priority in this stub, unlike Play services, which rejects an undefined one with
     * IllegalArgumentException.
     */
    public LocationRequest n(int priority) {
        this.priority = priority;
        return this;
    }

    // The enabled providers that serve this request.
    public List<String> providers(LocationManager manager) {
        List<String> providers = new ArrayList<>();
        if (priority == PRIORITY_HIGH_ACCURACY && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }
}
