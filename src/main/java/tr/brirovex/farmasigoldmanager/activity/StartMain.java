/*
 * Routes the user onward after the splash check. onCreate sets a full-screen layout with a
 * transparent status bar, then passes the fine-location permission name and a callback object to
 * C; each of that object's three methods calls launchNextScreen. That method records the device id
 * and version and starts GPS updates when D returns true for the permission. It then branches on
 * the saved session and the FIRST_TIME preference: a logged-in user goes to WelcomeActivity or
 * MainActivity, a new user without a session gets intro items through IntroLoadTask, and anyone
 * else goes to LoginActivity.
 */
package tr.brirovex.farmasigoldmanager.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.core.common.dialogs.LoadingDialog;
import app.core.common.listeners.GpsListener;
import app.model.IntroItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;

public class StartMain extends b.l.a.a {

    public LoadingDialog loadingDialog;
    public PackageInfo packageInfo;
    public ArrayList<IntroItem> introItems;
    /**
     * Copied from the launching intent and forwarded only to MainActivity; defaults to "0".
     */
    public String callType = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int currentApiVersion = Build.VERSION.SDK_INT;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        APP.setWindowFlag(StartMain.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // On API 23 and up this call replaces the flags set above, adding the light-status-bar
        // flag so the status-bar icons are drawn dark.
        if(currentApiVersion >= Build.VERSION_CODES.M) getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if(getIntent().hasExtra("call_type")) callType = getIntent().getStringExtra("call_type");
        loadingDialog = new LoadingDialog(StartMain.this, true);

        // All three callbacks lead to launchNextScreen, so the next screen opens whichever of them
        // runs.
        C(Manifest.permission.ACCESS_FINE_LOCATION, new b.l.a.b_2() {
            @Override
            public void a() {
                launchNextScreen();
            }
            @Override
            public void b() {
                launchNextScreen();
            }
            @Override
            public void c() {
                launchNextScreen();
            }
        });
    }

    public void launchNextScreen() {
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Build.SERIAL is used only when ANDROID_ID is null; IntroLoadTask sends this value
        // encrypted as param1.
        APP.deviceId = (android_id != null ? android_id : Build.SERIAL);

        packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        APP.versionName = packageInfo.versionName;

        boolean gpsAccess = D(StartMain.this, Manifest.permission.ACCESS_FINE_LOCATION);
        if(gpsAccess) APP.locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        final GpsListener gpsListener = new GpsListener(StartMain.this);

        // A result of 0 is PackageManager.PERMISSION_GRANTED, so coarse location is requested only
        // when it is not yet granted.
        if (ContextCompat.checkSelfPermission(StartMain.this, Manifest.permission.ACCESS_COARSE_LOCATION) != 0) ActivityCompat.requestPermissions(StartMain.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);
        // A minimum time and distance of 0 ask for every GPS update; the listener is registered
        // only when D returned true and the location service was obtained.
        if(gpsAccess && APP.locationManager != null) APP.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);

        // A user counts as logged in only with a non-empty access token.
        if(APP.userSession != null && APP.userSession.getSessionKey().length() > 0) {
            // FIRST_TIME defaults to true, so a user with no stored value is treated as new.
            boolean firstTimeIndicator = APP.appContext.getSharedPreferences( "PREF", Context.MODE_PRIVATE).getBoolean("FIRST_TIME", true);
            if (firstTimeIndicator) {
                startActivity(new Intent(StartMain.this, WelcomeActivity.class));
                finish();
            } else {
                Intent mainIntent = new Intent(StartMain.this, MainActivity.class);
                mainIntent.putExtra("call_type", callType);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(mainIntent);
                finish();
            }
        } else {
            boolean firstTimeIndicator = APP.appContext.getSharedPreferences( "PREF", Context.MODE_PRIVATE).getBoolean("FIRST_TIME", true);
            if (firstTimeIndicator) {
                // The dialog stays up until IntroLoadTask.onPostExecute dismisses it.
                loadingDialog.show();
                new IntroLoadTask().execute("");
            } else {
                startActivity(new Intent(StartMain.this, LoginActivity.class));
                finish();
            }
        }
    }

    /**
     * Fetches intro items into introItems and reports "true" only when at least one item was
     * parsed.
     */
    public class IntroLoadTask extends AsyncTask<String, String, String> {

        //This method runs on a background thread and performs the request
        @Override
        public String doInBackground(String... arg) {
            String output = "false";
            List pairs = new ArrayList<Pair<String, String>>();
            // The list is replaced on each run, so it holds only this reply's items.
            introItems = new ArrayList<>();

            pairs.add(new Pair("access_token", (APP.userSession != null ? APP.userSession.getSessionKey() : "")));

            pairs.add(new Pair(APP.headerName, APP.headerValue));
            pairs.add(new Pair("param1", APP.encrypt(APP.deviceId)));
            pairs.add(new Pair("param2", APP.encrypt(APP.languageCode)));
            pairs.add(new Pair("param3", APP.encrypt("A")));

            String target_url = "https://backend.example/mobil/", result = APP.decrypt(APP.postForm(pairs, target_url + "get_intro_items.php"));
            // A null reply or the literal "fail" skips parsing and returns "false"; an empty part1
            // array also leaves "false".
            if (result != null && !result.contentEquals("fail")) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    JSONArray jsonArray = jObj.getJSONArray("part1");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is handed to IntroItem as its JSON string form.
                            IntroItem introItem = new IntroItem(jsonArray.get(i).toString());
                            introItems.add(introItem);
                        }
                        output = "true";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error partway through keeps the items already added in introItems
                    // but still returns "false".
                    output = "false";
                }
            }
            return output;
        }

        //This method runs on a UI thread and updates the UI after the background thread finishes its work
        @Override
        public void onPostExecute(String result) {
            if (loadingDialog != null) loadingDialog.dismiss();
            if (result.contentEquals("true")) {
                // The parsed items travel to WelcomeActivity as the "results" extra, and this
                // activity then finishes.
                startActivityForResult(new Intent(StartMain.this, WelcomeActivity.class).putExtra("results", introItems), 1);
                finish();
            } else {
                // On failure the loading dialog is already gone and this activity stays open
                // behind the message.
                APP.showMessageDialog(StartMain.this, 1, getResources().getString(R.string.s_unexpected_connection_error_has_occured));
            }
        }
    }
}
