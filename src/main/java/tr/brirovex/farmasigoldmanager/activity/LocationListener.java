/*
 * Holds the StartMessionLocation activity so that the location fetcher, which gets this object as
 * its callback, can reach it.
 */
package tr.brirovex.farmasigoldmanager.activity;

import app.ui.util.LocationFetcher;

// Location client callback bound to StartMessionLocation.
public class LocationListener implements LocationFetcher.Callback {

    public final StartMessionLocation activity;

    public LocationListener(StartMessionLocation activity) {
        this.activity = activity;
    }
}
