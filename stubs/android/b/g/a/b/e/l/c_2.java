package b.g.a.b.e.l;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.HashMap;
import java.util.Map;

import b.g.a.b.i.b_2;

// Stand-in for Play services' GoogleApi as the code names it (c_2): the fused location client,
// whose calls go through its manager i. Updates come from Android's LocationManager; the newest
// last known fix of the request's providers is handed on first.
public class c_2 {
    public final b.g.a.b.e.l.j.g_2 i = new b.g.a.b.e.l.j.g_2();
    private final LocationManager manager;
    private final Map<b_2, LocationListener> listeners = new HashMap<>();

    public c_2(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestLocationUpdates(LocationRequest request, b_2 callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.a(new LocationResult(location));
        listeners.put(callback, listener);
        Location last = null;
        for (String provider : request.providers(manager)) {
            manager.requestLocationUpdates(provider, request.k, 0f, listener, looper);
            Location known = manager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime())) last = known;
        }
        if (last != null) {
            Location fix = last;
            new Handler(looper).post(() -> {
                if (listeners.get(callback) == listener) listener.onLocationChanged(fix);
            });
        }
    }

    public void removeLocationUpdates(b_2 callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
    }
}
