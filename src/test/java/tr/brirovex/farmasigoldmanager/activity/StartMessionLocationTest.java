/*
 * Robolectric test of the check-in screen for mission m2: permission request, location reading
 * from the shadow LocationManager, reverse geocoding through the shadow Geocoder, a map marker,
 * saving the check-in, then closing both this screen and MissionDetail.activity. setUp removes any
 * earlier m2 completion of user 1 so the saved record can be checked, zeroes the static
 * coordinates, and gives GPS a last known location of 40.99, 29.03. idleFor is public static and
 * just moves the main looper clock on.
 */
package tr.brirovex.farmasigoldmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import backend.State;
import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.Backend;
import tr.brirovex.farmasigoldmanager.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartMessionLocationTest.KadikoyGeocoder.class)
public class StartMessionLocationTest {

    /** A geocoder that finds one address wherever it is asked. */
    @Implements(Geocoder.class)
    public static class KadikoyGeocoder {
        /**
         * Ignores the coordinates and returns one Istanbul/Kadikoy address, which becomes the
         * marker snippet.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAdminArea("Istanbul");
            address.setSubAdminArea("Kadikoy");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() {
        Backend.logIn("1");
        APP.deviceId = "device-1";
        State state = Backend.state();
        synchronized (state) {
            state.completions.removeIf(c -> c.user.equals("1") && c.mission.equals("m2"));
        }
        // The coordinates are static and outlive each screen; zeroing them shows that the latitude
        // asserted later was read in this test.
        StartMessionLocation.latitude = 0;
        StartMessionLocation.longitude = 0;
        MissionDetail.activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.99);
        fix.setLongitude(29.03);
        fix.setTime(System.currentTimeMillis());
        // The GPS provider reports this location as its last known one.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static ActivityController<StartMessionLocation> open() {
        return Robolectric.buildActivity(StartMessionLocation.class, new Intent()
                .putExtra("id", "m2").putExtra("name", "Check in at the Kadikoy store").putExtra("type", "type_checkin")).setup();
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void checkInSendsTheFixAndCloses() {
        // Asked for location access first; once granted, the screen starts over and locates.
        ActivityController<StartMessionLocation> controller = open();
        // The first run asks for location access with request code 132 and goes no further.
        assertEquals(132, shadowOf(controller.get()).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A grant result of 0 is PERMISSION_GRANTED; the screen then starts over and locates.
        controller.get().onRequestPermissionsResult(132, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        idleFor(1500);
        StartMessionLocation activity = controller.get();
        assertEquals(40.99, StartMessionLocation.latitude, 1e-9);

        activity.findViewById(R.id.loadLocationRequest).performClick();
        idleFor(1500);
        // The map records the markers added to it and its last camera value, both read below.
        GoogleMap map = activity.googleMap.a.map;
        MarkerOptions marker = map.markers.get(0);
        assertEquals(29.03, marker.position.longitude, 1e-9);
        assertEquals("Istanbul/Kadikoy", marker.snippet);
        // The camera's second value is expected to be 12.
        assertEquals(12f, map.camera.second, 0f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layFinish).getVisibility());

        activity.findViewById(R.id.layFinish).performClick();
        // Waits for the backend's success text inside the latest dialog.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && Backend.dialogText().contains("check-in was saved"));
        State state = Backend.state();
        synchronized (state) {
            // The backend stores the latitude as the string "40.99".
            assertEquals("40.99", state.completion("1", "m2").latitude);
        }
        // After 4 s of looper time both screens should be finishing.
        idleFor(4000);
        assertTrue(activity.isFinishing() && MissionDetail.activity.isFinishing());
    }
}
