/*
 * Runs a barcode scanning screen in which a CaptureManager drives a DecoratedBarcodeView. The
 * manager is set up from the launching intent and saved state, then asked to decode a single
 * barcode. The activity passes its pause, resume, destroy and state-saving calls to the manager,
 * and key events to the view. Two tab layouts switch a mode string between "1" and "2", copied
 * into MainActivity's static scannedCode field. The camera and close buttons finish the screen
 * with their own result codes instead of a scan.
 */
package tr.brirovex.farmasigoldmanager.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import tr.brirovex.farmasigoldmanager.R;

/**
 * Implements TorchListener so the flash icon follows the torch state reported by the view, not the
 * button clicks.
 */
public class ScannerActivity extends AppCompatActivity implements DecoratedBarcodeView.TorchListener {

    public CaptureManager capture;
    public DecoratedBarcodeView barcodeView;
    public ImageView closeButton;
    public ImageView flashButton, cameraButton;
    /**
     * Decides which torch call the next flash click makes; the icon is changed only by the torch
     * callbacks.
     */
    public boolean torchOn = false;

    public LinearLayout leftOtherLayout, rightOtherLayout, leftLayout, rightLayout;

    /**
     * "1" goes with the left layout shown and "2" with the right one; it starts at "1".
     */
    public String mode = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);

        barcodeView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        barcodeView.setTorchListener(this);
        // Seeds the shared field with the starting mode, so it reads "1" even if no tab is ever
        // clicked.
        MainActivity.scannedCode = mode;
        flashButton = findViewById(R.id.img_flash);

        // Without a flash the button is hidden and gets no listener, so torchOn stays false.
        if (!getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            flashButton.setVisibility(View.GONE);
        } else {
            flashButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (torchOn) {
                        barcodeView.setTorchOff();
                    } else {
                        barcodeView.setTorchOn();
                    }
                    torchOn = !torchOn;
                }
            });
        }

        leftLayout = (LinearLayout) findViewById(R.id.layLeft);
        rightLayout = (LinearLayout) findViewById(R.id.layRight);
        leftOtherLayout = (LinearLayout) findViewById(R.id.layLeftOther);
        rightOtherLayout = (LinearLayout) findViewById(R.id.layRightOther);

        // The initial visibility matches the starting mode "1".
        leftLayout.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.GONE);

        // Each tab click sets mode and the static field to the same value and shows exactly one of
        // the two layouts.
        leftOtherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mode = "1";
                MainActivity.scannedCode = "1";
                leftLayout.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.GONE);

            }
        });

        rightOtherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mode = "2";
                MainActivity.scannedCode = "2";
                leftLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.VISIBLE);
            }
        });

        cameraButton = findViewById(R.id.img_camera);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent returnIntent = new Intent();
                returnIntent.putExtra("camera",1);
                // Result code 1 with extra "camera" set to 1 tells the caller apart from the close
                // button, which uses RESULT_OK (-1).
                setResult(1,returnIntent);
                finish();

            }
        });

        closeButton = findViewById(R.id.img_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result","0");
                // Close reports RESULT_OK with "result" set to "0", meaning no scan.
                setResult(RESULT_OK,returnIntent);
                finish();
            }
        });
        // Needs barcodeView already found; initialization reads the intent's settings and any
        // saved state before decoding starts.
        capture = new CaptureManager(this, barcodeView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);

        // Start decoding a single barcode through the capture manager's callback
        capture.decode();
    }

    @Override
    public void onTorchOn() {
        flashButton.setImageResource(R.drawable.ic_flash_on);
    }

    @Override
    public void onTorchOff() {
        flashButton.setImageResource(R.drawable.ic_flash_off);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The capture manager's teardown cancels its timer and pending messages, so nothing
        // queued can run against a finished activity.
        capture.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the capture manager keep its state across recreation; it gets that state back
        // through initializeFromIntent in onCreate.
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets each key first; the default handling runs only when the view
        // returns false.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the manager stops the camera preview while the activity is not in the
        // foreground.
        capture.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming the manager restarts the preview each time the activity comes back.
        capture.onResume();
    }


}
