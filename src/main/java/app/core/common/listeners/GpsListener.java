/*
 * Once registered for location updates, it writes each new fix's latitude and longitude as decimal
 * strings into the shared APP fields, replacing the previous values.
 */
package app.core.common.listeners;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import tr.brirovex.farmasigoldmanager.APP;

/**
 * Keeps the latest GPS fix in APP.latitude and APP.longitude, which the requests send.
 */
public class GpsListener implements LocationListener {

    public final Activity activity;

    public GpsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        APP.latitude = String.valueOf(location.getLatitude());
        APP.longitude = String.valueOf(location.getLongitude());
    }

    /**
     * These callbacks are empty, so provider or status changes leave the last stored fix in place.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
