/*
 * Runnable that runs once a position arrives: it saves the coordinates in the location screen's
 * static fields, unregisters the fetcher's location callback, and shuts down the fetcher's API
 * client. It then reverse-geocodes the point. The first address's admin area and sub-admin area
 * become the screen's snippet head and tail. When no address comes back, the activity's location
 * listener is set again as the fetcher's callback.
 */
package app.listeners;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;

import app.ui.util.LocationFetcher;

import b.g.a.b.e.l.j.c2;
import b.g.a.b.e.l.j.o1;
import b.g.a.b.e.l.j.v1;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import tr.brirovex.farmasigoldmanager.activity.LocationListener;
import tr.brirovex.farmasigoldmanager.activity.StartMessionLocation;

public class ReverseGeocodeTask implements Runnable{
    public final LocationListener owner;
    public final double lattitude, longitude;

    public ReverseGeocodeTask(LocationListener owner, double lat, double lng) {
        this.owner = owner;
        lattitude = lat;
        longitude = lng;
    }

    @Override
    public void run() {

        // The coordinates are saved first, before any teardown or lookup, so they stay stored even
        // if geocoding fails.
        StartMessionLocation.latitude = lattitude;
        StartMessionLocation.longitude = longitude;
        LocationFetcher locationFetcher = owner.activity.locationClient;
        if (locationFetcher!=null){
            b.g.a.b.e.l.c_2 fusedLocationClient = locationFetcher.fusedLocationClient;
            b.g.a.b.i.b_2 locationCallback = locationFetcher.locationCallback;
            String simpleName = b.g.a.b.i.b_2.class.getSimpleName();
            // The callback and its type name, which is the callback class's simple name, are
            // checked before a listener key is built from them.
            b.g.a.b.c.a.m(locationCallback, "Listener must not be null");
            b.g.a.b.c.a.m(simpleName, "Listener type must not be null");
            b.g.a.b.c.a.j(simpleName, "Listener type must not be empty");
            // The key pairs the callback with that type name and identifies the registration that
            // the unregister request refers to.
            b.g.a.b.e.l.j.j_2.a listenerKey = new b.g.a.b.e.l.j.j_2.a<>(locationCallback, simpleName);
            b.g.a.b.c.a.m(listenerKey, "Listener key cannot be null.");
            b.g.a.b.e.l.j.g_2 apiManager = fusedLocationClient.i;
            b.g.a.b.n.j_2 taskCompletionSource = new b.g.a.b.n.j_2<>();
            apiManager.f(taskCompletionSource, 0, fusedLocationClient);
            c2 unregisterListener = new c2(listenerKey, taskCompletionSource);
            Handler handler = apiManager.n_2;
            // The unregister request is posted as a message to the API manager's handler, so it
            // runs on that handler's thread and not inline here.
            handler.sendMessage(handler.obtainMessage(13, new o1(unregisterListener, apiManager.i.get(), fusedLocationClient)));
            taskCompletionSource.a_4.m(new v1());
            GoogleApiClient googleApiClient = locationFetcher.apiClient;
            // The client steps are skipped when the fetcher has no client; disconnect comes last,
            // after the fetcher has been passed to the two client calls.
            if (googleApiClient != null) {
                googleApiClient.i(locationFetcher);
                locationFetcher.apiClient.j(locationFetcher);
                locationFetcher.apiClient.disconnect();
            }
            b.g.a.b.e.l.d_2 pendingResult = locationFetcher.pendingResult;
            if (pendingResult != null) {
                pendingResult.a();
            }
        }

        Geocoder geocoder= new Geocoder(owner.activity.activity, Locale.getDefault());

        //getFromLocation() may sometimes fail
        List<Address> addresses = null;
        // At most one address is requested; an IOException, for example with no network, leaves
        // addresses null and falls through to the else branch.
        try {
            addresses = geocoder.getFromLocation(lattitude, longitude, 1);
        }catch (IOException e) {
            e.printStackTrace();
        }

        if(addresses != null && addresses.size()>0){
            // Only the first match is used; either area value may be null, and it is stored as it
            // is.
            owner.activity.snippetHead = addresses.get(0).getAdminArea();
            owner.activity.snippetTail = addresses.get(0).getSubAdminArea();
            addresses.get(0).getCountryName();
            addresses.get(0).getLocality();
            addresses.get(0).getAdminArea();
            addresses.get(0).getCountryName();
            addresses.get(0).getPostalCode();
            addresses.get(0).getFeatureName();
        }else if (locationFetcher!=null){
            owner.activity.locationClient.callback = owner.activity.locationListener;
        }
    }
}
