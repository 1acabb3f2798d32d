/*
 * Click handler that closes the QR dialog and starts a ZXing barcode scan that uses the app's own
 * scanner activity and the camera id held in the main activity's scan mode.
 */
package app.listeners;

import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;

import tr.brirovex.farmasigoldmanager.activity.MainActivity;
import tr.brirovex.farmasigoldmanager.activity.ScannerActivity;

public class ScannerLaunchListener implements View.OnClickListener {

    public final MainActivity activity;

    public ScannerLaunchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.qrDialog.dismiss();
        IntentIntegrator intentIntegrator = new IntentIntegrator(activity);
        intentIntegrator.setCaptureActivity(ScannerActivity.class);
        intentIntegrator.setCameraId(activity.scanMode);
        // ZXing returns the scan result through the main activity's onActivityResult.
        intentIntegrator.initiateScan();
    }
}
