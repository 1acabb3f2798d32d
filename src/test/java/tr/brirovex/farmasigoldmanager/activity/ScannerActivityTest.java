/*
 * Robolectric tests for the scanner screen, started with the same intent that IntentIntegrator
 * builds. The two tabs write the scan mode into the static MainActivity.scannedCode and switch
 * which panel is visible. The torch button only appears when the package manager reports a camera
 * flash. The camera and close buttons each finish the activity with their own result.
 */
package tr.brirovex.farmasigoldmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tr.brirovex.farmasigoldmanager.R;

@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {

    /** The scanner as the home's QR dialog starts it through the integrator. */
    private static ScannerActivity open() {
        // A plain host activity is enough for the integrator to build the scan intent, which
        // targets ScannerActivity on camera 0.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IntentIntegrator integrator = new IntentIntegrator(home);
        integrator.setCaptureActivity(ScannerActivity.class);
        integrator.setCameraId(0);
        Intent scan = integrator.createScanIntent();
        return Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
    }

    @Test
    public void tabsSetTheScanMode() {
        ScannerActivity scanner = open();
        // Opening the scanner sets the mode to "1", the left tab; the static field carries over
        // between tests, so the test reads it right after open().
        assertEquals("1", MainActivity.scannedCode);
        scanner.findViewById(R.id.layRightOther).performClick();
        assertEquals("2", MainActivity.scannedCode);
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.layRight).getVisibility());
        assertEquals(View.GONE, scanner.findViewById(R.id.layLeft).getVisibility());
        scanner.findViewById(R.id.layLeftOther).performClick();
        assertEquals("1", MainActivity.scannedCode);
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.layLeft).getVisibility());
    }

    @Test
    public void flashTogglesWhereTheDeviceHasOne() {
        // Robolectric reports no flash by default, so the torch icon is hidden.
        assertEquals(View.GONE, open().findViewById(R.id.img_flash).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // The feature is read when the screen is set up, so a new scanner is opened after it is
        // turned on.
        ScannerActivity scanner = open();
        ImageView flash = scanner.findViewById(R.id.img_flash);
        flash.performClick();
        assertTrue(scanner.torchOn);
        // The icon follows the torch state: on after one tap, off after the second.
        assertEquals(R.drawable.ic_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(R.drawable.ic_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cameraSwitchAndCloseReturnTheirResults() {
        ScannerActivity scanner = open();
        scanner.findViewById(R.id.img_camera).performClick();
        assertTrue(scanner.isFinishing());
        // The camera button finishes with result code 1 and a "camera" extra of 1, the scanner
        // having been opened on camera 0.
        assertEquals(1, shadowOf(scanner).getResultCode());
        assertEquals(1, shadowOf(scanner).getResultIntent().getIntExtra("camera", 0));

        scanner = open();
        scanner.findViewById(R.id.img_close).performClick();
        assertTrue(scanner.isFinishing());
        // Closing finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
    }
}
