/*
 * Shows one mission's name, waits for a location fix, marks it on a map and sends it to the server
 * with the mission's id and type. onCreate zeroes the static latitude and longitude, wires a
 * LocationFetcher to a LocationListener, and either connects the fetcher's Google API client or
 * asks for ACCESS_FINE_LOCATION. A tap on the request layout checks one second later whether
 * latitude is nonzero. If it is, the tap swaps the loading layout for the map, asks for the map
 * with this activity as receiver and reveals the finish layout. q() then places the marker and
 * camera, and a tap on finish runs SendLocationTask, whose reply ends in a message dialog or a
 * return to login.
 */
package tr.brirovex.farmasigoldmanager.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import b.g.a.b.j.c_2;
import b.g.a.b.j.i_2;
import b.g.a.b.j.j_2;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import app.core.common.dialogs.LoadingDialog;
import app.ui.util.LocationFetcher;
import app.listeners.FinishActivitiesTask;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

import app.common.CommonHelper;
import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

/**
 * Implementing c_2 lets this activity itself be passed to i_2, or added to delegateHolder.h, as
 * the receiver whose q() gets the map.
 */
public class StartMessionLocation extends AppCompatActivity implements c_2 {
    public LoadingDialog progressDialog;
    public LocationFetcher locationClient;
    // The callback that the location client reports to.
    public LocationFetcher.Callback locationListener = new LocationListener(this);
    /**
     * Static, so the values outlive this instance and recreate(); this class only zeroes and reads
     * them, and a latitude of 0 means no fix yet to the request handler.
     */
    public static double latitude, longitude;
    public Activity activity;
    /**
     * part2 is written by SendLocationTask.doInBackground and shown by its onPostExecute on
     * success.
     */
    public String missionId, missionName, missionType, part2;
    public b.g.a.b.j.a googleMap;
    public LinearLayout backLayout, loadLayout, mapLayout, requestLayout, finishLayout;
    public MyTextView titleView;
    /**
     * Joined with "/" into the marker snippet; if either is still null, Java string concatenation
     * puts the text "null" in its place.
     */
    public String snippetHead, snippetTail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_mession_location);

        activity = StartMessionLocation.this;

        // missionId and missionType are later encrypted and sent as param2 and param3.
        missionId = getIntent().getStringExtra("id");
        missionName = getIntent().getStringExtra("name");
        missionType = getIntent().getStringExtra("type");

        progressDialog = new LoadingDialog(activity, true);
        backLayout = findViewById(R.id.layBack);
        loadLayout = findViewById(R.id.loadLocation);
        mapLayout = findViewById(R.id.loadLocationMap);
        requestLayout = findViewById(R.id.loadLocationRequest);
        finishLayout = findViewById(R.id.layFinish);
        // Stays hidden until a request tap finds a nonzero latitude, so nothing can be sent before
        // then.
        finishLayout.setVisibility(View.GONE);
        titleView = findViewById(R.id.tvTitle);
        titleView.setText(missionName);

        // A fix from an earlier visit is not this one's: wait for a new one.
        latitude = longitude = 0;
        locationClient = new LocationFetcher(this);
        // The callback is set before any connect call, so the fetcher has its listener from the
        // first report on.
        locationClient.callback = locationListener;
        // The result of b.o.a.a.n(this) picks between connecting now and asking for the
        // permission.
        if (b.o.a.a.n(this)) {
            // Build the location API client with the fetcher as its listener and connect it
            LocationFetcher fetcher = locationClient;
            GoogleApiClient.a builder = new GoogleApiClient.a(fetcher.context);
            builder.a(b.g.a.b.i.d_2.c);
            b.g.a.b.c.a.m(fetcher, "Listener must not be null");
            builder.l.add(fetcher);
            b.g.a.b.c.a.m(fetcher, "Listener must not be null");
            builder.m.add(fetcher);
            (fetcher.apiClient = builder.b()).connect();
        } else {
            // Request code 132 must match the check in onRequestPermissionsResult, which recreates
            // the activity so this branch runs again.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 132);
            b.o.a.a.n(this);
        }

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        requestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delayed runnable runs on the looper of the thread that handled the click.
                // Each tap posts its own check, so two quick taps with a fix request the map
                // twice.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No fix yet: locationListener is set as the callback again and no view
                        // changes, so the user has to tap again.
                        if (latitude == 0) {
                            locationClient.callback = locationListener;
                        } else {
                            loadLayout.setVisibility(View.GONE);
                            mapLayout.setVisibility(View.VISIBLE);
                            // Request the map; q() is called once it is ready
                            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                            b.g.a.b.c.a.h("getMapAsync must be called on the main thread.");
                            SupportMapFragment.b_2 delegateHolder = mapFragment.c0;
                            b.g.a.b.f.c_2 mapDelegate = delegateHolder.a;
                            // With a delegate present, the receiver is handed over at once through
                            // i_2; otherwise this activity is added to delegateHolder.h instead.
                            if (mapDelegate != null) {
                                SupportMapFragment.a fragmentDelegate = (SupportMapFragment.a) mapDelegate;
                                try {
                                    fragmentDelegate.b.x(new i_2(StartMessionLocation.this));
                                } catch (RemoteException e) {
                                    // run() declares no checked exceptions, so b.g.a.b.j.g.c_2 is
                                    // an unchecked wrapper and a RemoteException here ends the
                                    // runnable with it.
                                    throw new b.g.a.b.j.g.c_2(e);
                                }
                            } else {
                                delegateHolder.h.add(StartMessionLocation.this);
                            }
                            // Finish shows as soon as the map is requested, before q() runs;
                            // sending uses the static coordinates, not the map, so it does not
                            // depend on q().
                            finishLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, 1000);
            }
        });

        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed in SendLocationTask.onPostExecute. doInBackground
                // ignores the single "" argument.
                progressDialog.show();
                SendLocationTask locationTask;
                locationTask = new SendLocationTask();
                locationTask.execute(new String[]{""});
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    // Once location access is granted (132), start over so that the location client is built.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or a false b.o.a.a.n(this), leaves the activity as it is.
        if (requestCode == 132 && b.o.a.a.n(this)) recreate();
    }

    // Back from the location settings screen (100), check them again.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored, so the activity is recreated whether the user changed the
        // settings or backed out.
        if (requestCode == 100) recreate();
    }

    @Override
    public void q(b.g.a.b.j.a googleMap) {
        this.googleMap = googleMap;

        b.g.a.b.j.e_2 settings;
        try {
            // googleMap.b caches the settings wrapper: it is built from googleMap.a.D() on the
            // first call and reused afterwards.
            if (googleMap.b == null) {
                b.g.a.b.j.f.d_2 settingsDelegate = googleMap.a.D();
                googleMap.b = new b.g.a.b.j.e_2(settingsDelegate);
            }
            settings = googleMap.b;
        } catch (RemoteException e) {
            throw new b.g.a.b.j.g.c_2(e);
        }
        try {
            settings.a.d0(false);
        } catch (RemoteException e) {
            throw new b.g.a.b.j.g.c_2(e);
        }

        MarkerInfoWindow infoWindow = new MarkerInfoWindow();
        try {
            // The info window adapter is set before the marker is added, so the marker uses it.
            this.googleMap.a.H(new j_2(infoWindow));
        } catch (RemoteException e) {
            throw new b.g.a.b.j.g.c_2(e);
        }

        // Mark the current location on the map
        LatLng searchCenter = new LatLng(latitude, longitude);
        b.g.a.b.j.g.b_2 markerOptions = new b.g.a.b.j.g.b_2();
        markerOptions.j = searchCenter;
        markerOptions.k = this.getString(R.string.your_location);
        // The snippet is the admin and sub-admin area that ReverseGeocodeTask found.
        markerOptions.l = this.snippetHead + "/" + this.snippetTail;
        b.g.a.b.j.g.a markerIcon;
        try {
            b.g.a.b.h.f.d_2 descriptorFactory = b.g.a.b.c.a.h;
            b.g.a.b.c.a.m(descriptorFactory, "IBitmapDescriptorFactory is not initialized");
            b.g.a.b.f.b_2 iconWrapper = descriptorFactory.k(R.drawable.holder_map);
            markerIcon = new b.g.a.b.j.g.a(iconWrapper);
        } catch (RemoteException e) {
            throw new b.g.a.b.j.g.c_2(e);
        }
        markerOptions.m = markerIcon;
        try {
            this.googleMap.a.e0(markerOptions);
        } catch (RemoteException e) {
            throw new b.g.a.b.j.g.c_2(e);
        }

        // Move the camera to the location at zoom level 12
        b.g.a.b.f.b_2 cameraUpdate;
        try {
            b.g.a.b.j.f.a cameraFactory = b.g.a.b.c.a.g;
            b.g.a.b.c.a.m(cameraFactory, "CameraUpdateFactory is not initialized");
            cameraUpdate = cameraFactory.K(searchCenter, 12f);
            // A null update from the factory fails here with a NullPointerException reading "null
            // reference".
            Objects.requireNonNull(cameraUpdate, "null reference");
        } catch (RemoteException e) {
            throw new b.g.a.b.j.g.c_2(e);
        }
        try {
            this.googleMap.a.s(cameraUpdate);
        } catch (RemoteException e) {
            throw new b.g.a.b.j.g.c_2(e);
        }
    }

    // Harita isaretcisi icin bilgi penceresi
    public class MarkerInfoWindow implements b.g.a.b.j.a.a_2 {
        /**
         * Inflated once with no parent, in the constructor, so the activity's layout inflater must
         * already be available when q() creates this object.
         */
        public final View infoWindowView;

        public MarkerInfoWindow() {
            infoWindowView = getLayoutInflater().inflate(R.layout.z_info_window_layout, null);
        }
    }

    /**
     * A raw AsyncTask: doInBackground returns only the strings "login", "true" or "false", and
     * onPostExecute depends on that.
     */
    public class SendLocationTask extends AsyncTask {
        public final StartMessionLocation startMessionLocation = StartMessionLocation.this;

        @Override
        public Object doInBackground(Object[] objects) {
            String desUrl = "send_mission_location_request.php";
            ArrayList<Pair> params = new ArrayList<>();
            params.add(new Pair(APP.headerName, APP.headerValue));
            // Without a user session the token is sent empty and param1 is the encrypted "0".
            params.add(new Pair("access_token", APP.userSession != null ? APP.userSession.getSessionKey() : ""));
            params.add(new Pair("param1", APP.encrypt(APP.userSession != null ? APP.userSession.getId() : "0")));
            params.add(new Pair("param2", APP.encrypt(missionId)));
            params.add(new Pair("param3", APP.encrypt(missionType)));
            // String.valueOf on a double keeps the decimal form, e.g. 41.0 becomes "41.0" and an
            // unset 0 becomes "0.0", before encryption.
            params.add(new Pair("param4", APP.encrypt(String.valueOf(latitude))));
            params.add(new Pair("param5", APP.encrypt(String.valueOf(longitude))));
            params.add(new Pair("param6", APP.encrypt(APP.deviceId)));
            // param7 is not added to the list; it goes to CommonHelper.addParam together with the
            // list, and both the builder and the list are passed to sendRequest.
            StringBuilder requestBuilder = CommonHelper.addParam(params, new Pair<>("param7", APP.encrypt("A")));

            String result = CommonHelper.sendRequest(requestBuilder, "https://mobile-api.example/mobil/", desUrl, params);
            // A null reply or the exact text "fail" skips parsing and yields "false".
            if (result != null && !(result.contentEquals("fail"))) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Default used when the reply has no "token": status_code 0 and an empty
                    // token, so nothing is stored and the result depends only on part1 and part2.
                    JSONObject tokenObject = new JSONObject();
                    tokenObject.put("status_code", 0);
                    tokenObject.put("access_token", "");
                    if (object.has("token")) {
                        tokenObject = object.getJSONObject("token");
                    }
                    // Example: {"token":{"status_code":2}} returns "login" before part1 or part2
                    // is read. A non-numeric code throws, and the catch turns it into "false".
                    String statusCode = tokenObject.get("status_code").toString();
                    if (Integer.parseInt(statusCode) == 2) {
                        return "login";
                    }
                    // part1 must be present; a missing key throws
                    object.getString("part1");
                    part2 = object.getString("part2");

                    // Status 1 stores the new access_token and saves the session with false.
                    // Status 0 keeps the current session key.
                    if (Integer.parseInt(statusCode) == 1) {
                        if (APP.userSession != null) {
                            APP.userSession.setSessionKey(tokenObject.get("access_token").toString());
                            APP.saveUserSession(false);
                        }
                    }
                    return "true";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return "false";
        }

        @Override
        public void onPostExecute(Object result) {
            // The cast holds because doInBackground only returns String values.
            String res = (String) result;
            if (progressDialog != null)
                progressDialog.dismiss();
            if (res.contentEquals("login")) {
                // Oturum gecersiz; kullanici giris ekranina yonlendiriliyor.
                APP.saveUserSession(true);
                // finishAffinity() closes this task's activities before LoginActivity starts.
                activity.finishAffinity();
                startActivity(new Intent(activity, LoginActivity.class));
            } else if (res.contentEquals("true")) {
                // Sunucudan gelen mesaj gosteriliyor
                APP.showMessageDialog(activity, 3, part2);
                // FinishActivitiesTask gets this task and runs 4000 ms after the message is shown.
                new Handler().postDelayed(new FinishActivitiesTask(this), 4000);
            } else {
                // Baglanti hatasi gosteriliyor.
                APP.showMessageDialog(activity, 1, getResources().getString(R.string.s_unexpected_connection_error_has_occured));
            }
        }
    }
}
