/*
 * Requests high-accuracy location updates and hands each fix to a ReverseGeocodeTask for the
 * registered listener. The constructor builds the location request. When the API client connects,
 * onConnected submits a settings check for that request and routes the result to a(...). If the
 * settings are satisfied and a callback is set, locationCallback is registered with
 * fusedLocationClient. If the check reports that a resolution is needed, the activity launches it.
 * Every delivered location with a last fix schedules one geocode task a second later.
 */
package app.ui.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import b.g.a.b.e.l.h_2;
import b.g.a.b.e.l.j.a2;
import b.g.a.b.e.l.j.j_2;
import b.g.a.b.e.l.j.n;
import b.g.a.b.e.l.j.o1;
import b.g.a.b.e.l.j.p1;
import b.g.a.b.e.l.j.q;
import b.g.a.b.e.l.k_2;
import b.g.a.b.h.e.b0;
import b.g.a.b.h.e.w;
import b.g.a.b.i.u;
import b.g.a.b.i.v;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.ArrayList;
import java.util.Objects;

import app.listeners.ReverseGeocodeTask;

import tr.brirovex.farmasigoldmanager.activity.LocationListener;

public class LocationFetcher implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, h_2 {

    /**
     * Holds the same object as activity: context builds fusedLocationClient, while activity
     * launches the settings resolution.
     */
    public Context context;
    public Activity activity;
    public GoogleApiClient apiClient;
    public LocationRequest locationRequest;
    /**
     * Must be a LocationListener at runtime, because locationCallback casts it. While it is null,
     * a successful settings check registers nothing and any locations are dropped.
     */
    public Callback callback;
    /**
     * Holds the settings-check result from the most recent onConnected.
     */
    public b.g.a.b.e.l.d_2 pendingResult;
    public b.g.a.b.i.a fusedLocationClient;

    public interface Callback {
    }

    public LocationFetcher(Activity activity){
        this.activity=activity;
        context=activity;

        locationRequest=new LocationRequest();
        // Interval of 30 s; the fastest interval follows at a sixth of it unless set explicitly
        LocationRequest.o(30000L);
        locationRequest.k=30000L;
        // If the fastest interval is not marked explicit, it is derived as 30000 / 6.0 = 5000 ms.
        // The explicit setting that follows then replaces it with 30000 ms either way.
        if (!locationRequest.m) {
            locationRequest.l=(long) (30000L/6.0);
        }
        // Fastest interval set explicitly to 30 s
        LocationRequest.o(30000L);
        locationRequest.m=true;
        locationRequest.l=30000L;
        locationRequest.n(LocationRequest.PRIORITY_HIGH_ACCURACY);

        fusedLocationClient=new b.g.a.b.i.a(context);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // A null locationRequest leaves the list empty, so the settings check runs with no
        // requests.
        ArrayList<LocationRequest> requestList=new ArrayList<>();
        if (locationRequest!=null) {
            requestList.add(locationRequest);
        }

        GoogleApiClient client=apiClient;
        b.g.a.b.i.e_2 settingsRequest=new b.g.a.b.i.e_2(requestList, true, false, null);
        BasePendingResult result=client.d(new b0(client, settingsRequest));
        pendingResult=result;
        // Deliver the settings result to this object now if it is ready, otherwise once it arrives
        synchronized (result.a_4) {
            b.g.a.b.c.a.o(!result.j, "Result has already been consumed.");
            b.g.a.b.c.a.o(true, "Cannot set callbacks if then() has been called.");
            boolean canceled;
            synchronized (result.a_4) {
                canceled=result.k;
            }
            if (!canceled) {
                if (result.d()) {
                    Handler handler=result.b_4;
                    b.g.a.b.e.l.g_2 settingsResult=result.f();
                    // Posting instead of calling a(...) directly means the result is handled later
                    // on the handler's thread, outside this lock.
                    handler.sendMessage(handler.obtainMessage(1, new Pair(this, settingsResult)));
                } else {
                    result.f=this;
                }
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        if (callback!=null) {
            LocationListener listener=(LocationListener) callback;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (callback!=null) {
            LocationListener listener=(LocationListener) callback;
        }
    }

    @Override
    public void a(b.g.a.b.e.l.g_2 locationSettingsResult) {
        final com.google.android.gms.common.api.Status status=locationSettingsResult.l();
        // Status codes other than these two fall through the switch with no action, so updates
        // stay unregistered.
        switch (status.k) {
            case com.google.android.gms.common.api.CommonStatusCodes.SUCCESS:
                if (callback!=null) {
                    // Register locationCallback for updates with the fused location client
                    b.g.a.b.i.a client=fusedLocationClient;
                    LocationRequest request=locationRequest;
                    b.g.a.b.i.b_2 updatesCallback=locationCallback;
                    w internalRequest=w.n(request);
                    Looper looper=b.g.a.b.c.a.B0();
                    String simpleName=b.g.a.b.i.b_2.class.getSimpleName();
                    b.g.a.b.c.a.m(updatesCallback, "Listener must not be null");
                    b.g.a.b.c.a.m(looper, "Looper must not be null");
                    b.g.a.b.c.a.m(simpleName, "Listener type must not be null");
                    // Both the registration and the unregistration objects are built around this
                    // one holder, which the consistency check below requires.
                    j_2 holder=new j_2<>(looper, updatesCallback, simpleName);
                    n registerMethod=new u(holder, internalRequest, holder);
                    q unregisterMethod=new v(client, holder.c);
                    b.g.a.b.c.a.m(registerMethod.a.c, "Listener has already been released.");
                    b.g.a.b.c.a.m(unregisterMethod.a, "Listener has already been released.");
                    b.g.a.b.c.a.e(b.g.a.b.c.a.y(registerMethod.a.c, unregisterMethod.a),
                            "Listener registration and unregistration methods must be constructed with the same ListenerHolder.");
                    b.g.a.b.e.l.j.g_2 manager=client.i;
                    k_2 features=k_2.j;
                    b.g.a.b.n.j_2<Void> task=new b.g.a.b.n.j_2<>();
                    manager.f(task, registerMethod.d, client);
                    a2 registration=new a2(new p1(registerMethod, unregisterMethod, features), task);
                    Handler handler=manager.n_2;
                    handler.sendMessage(handler.obtainMessage(8, new o1(registration, manager.i.get(), client)));
                }
                break;
            case com.google.android.gms.common.api.CommonStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // The outcome comes back to the activity's onActivityResult under request code
                    // 100, so any retry after the user acts has to start there.
                    PendingIntent resolution=status.m;
                    if (resolution!=null) {
                        Objects.requireNonNull(resolution, "null reference");
                        activity.startIntentSenderForResult(resolution.getIntentSender(), 100, null, 0, 0, 0);
                    }
                } catch (IntentSender.SendIntentException e) {
                    // Ignore the error.
                }
                break;
        }
    }

    /**
     * Results with no last location, or arriving while callback is null, are dropped. The Handler
     * is bound to the looper of the thread that delivers the result.
     */
    public b.g.a.b.i.b_2 locationCallback=new b.g.a.b.i.b_2() {
        @Override
        public void a(LocationResult locationResult) {
            if (locationResult.getLastLocation()!=null) {
                if (callback!=null) {
                    double latitude=locationResult.getLastLocation().getLatitude();
                    double longitude=locationResult.getLastLocation().getLongitude();
                    // The listener is cast and captured when the task is posted, so replacing
                    // callback later does not affect tasks already queued.
                    new Handler().postDelayed(new ReverseGeocodeTask((LocationListener) callback, latitude, longitude), 1000L);
                }
            }
        }
    };

}
