/*
 * Shows the user's own time-limited QR code and lets them scan another code so the backend can
 * check it. Each onResume shows the loading dialog and runs SetQrCodeTask, which fetches the code
 * value, a message and a lifetime in seconds. It then starts a QrCountDownTimer for that lifetime
 * and draws the code as a 200 by 200 bitmap. The scan layouts launch ScannerActivity through
 * IntentIntegrator, the scanned text comes back in onActivityResult, and CheckScannedTask posts
 * it, switching the screen from the pending layout to the result layout with a tick or error icon.
 * The running timer is shared state: each successful fetch replaces it and onDestroy cancels it.
 */
package tr.brirovex.farmasigoldmanager.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;

import app.core.common.dialogs.LoadingDialog;
import app.listeners.QrCountDownTimer;
import app.listeners.TimerStartRunnable;
import app.common.CommonHelper;

import org.json.JSONObject;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;

public class QrCode extends AppCompatActivity {
    public static final int CAMERA_ID = 0;

    public Activity activity;
    public LinearLayout backLayout, scanLayout, scanAgainLayout, pendingLayout, resultLayout;
    public LoadingDialog progressDialog;

    public TextView secondsText, codeText, resultText1, resultText2;
    public ImageView qrImage, copyButton;

    /**
     * Background threads write these and onPostExecute reads them. SetQrCodeTask fills
     * qrCodeValue, message and secondsString; CheckScannedTask fills status and resultValue.
     */
    public String scannedCode = "", qrCodeValue, message, secondsString, status, resultValue;
    public int remainingSeconds = 0;
    /**
     * Only one timer is kept; it stays null until the first successful fetch.
     */
    public CountDownTimer countDownTimer = null;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // parseActivityResult returns null for a result not started by IntentIntegrator, which is
        // passed to super; a scan cancelled by the user gives null contents and does nothing.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            if (scanResult.getContents() != null) {
                scannedCode = scanResult.getContents();
                progressDialog.show();

                // Android calls onActivityResult before onResume, so coming back from the scanner
                // starts this check and also a fresh SetQrCodeTask, and both dismiss the same
                // dialog.
                new CheckScannedTask().execute("");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);

        ImageView img = findViewById(R.id.imgStatus);
        resultText1 = findViewById(R.id.tvResul1);
        resultText2 = findViewById(R.id.tvResul2);
        scanAgainLayout = findViewById(R.id.layScanAgain);
        resultLayout = findViewById(R.id.layType2);
        pendingLayout = findViewById(R.id.layType1);
        backLayout = findViewById(R.id.layBack);
        scanLayout = findViewById(R.id.layScan);
        secondsText = findViewById(R.id.tvSecond);
        codeText = findViewById(R.id.tvCode);
        qrImage = findViewById(R.id.img);
        copyButton = findViewById(R.id.imgCopy);

        // Copies the current code text to the clipboard under the label "label" and confirms with
        // a message dialog.
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", qrCodeValue);
                if (clipboardManager != null && clip != null) {
                    clipboardManager.setPrimaryClip(clip);
                    APP.showMessageDialog(activity, 3, getString(R.string.qr6));
                }
            }
        });

        // The screen starts on the pending layout; only CheckScannedTask switches to the result
        // layout.
        pendingLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // activity must be assigned before the dialog is built from it; the click handlers below
        // read it when clicked.
        activity = this;
        progressDialog = new LoadingDialog(activity, true);
        scanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both scan layouts start the same scan, with ScannerActivity as the capture
                // screen and CAMERA_ID as the camera; the result arrives in onActivityResult.
                IntentIntegrator integrator = new IntentIntegrator(activity);
                integrator.setCaptureActivity(ScannerActivity.class);
                integrator.setCameraId(CAMERA_ID);
                integrator.initiateScan();
            }
        });

        scanAgainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentIntegrator integrator = new IntentIntegrator(activity);
                integrator.setCaptureActivity(ScannerActivity.class);
                integrator.setCameraId(CAMERA_ID);
                integrator.initiateScan();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        progressDialog.show();
        new SetQrCodeTask().execute("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and the finish callback once the activity is gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    public class SetQrCodeTask extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... param) {
            List<Pair<String, String>> d = new ArrayList<>();

            // The session token is empty and the encrypted user id is "0" when there is no
            // session.
            d.add(new Pair<>("access_token", (APP.userSession != null) ? APP.userSession.getSessionKey() : ""));
            d.add(new Pair<>(APP.headerName, APP.headerValue));
            d.add(new Pair<>("param1", APP.encrypt((APP.userSession != null) ? APP.userSession.getId() : "0")));
            d.add(new Pair<>("param2", APP.encrypt(APP.languageCode)));
            d.add(new Pair<>("param3", APP.encrypt("A")));

            StringBuilder urls = new StringBuilder();
            String result = CommonHelper.sendRequest(urls, "https://backend.example/mobil/",
                    "account_panel/set_user_qrcode.php", d);
            if (result != null && !result.contentEquals("fail")) {
                try {
                    JSONObject request = new JSONObject(result);
                    // part1 is the code value, part2 a message and part3 the lifetime in seconds
                    // as text; a missing key makes the task return "false".
                    qrCodeValue = request.getString("part1");
                    message = request.getString("part2");
                    secondsString = request.getString("part3");
                    return "true";
                } catch (Exception e){
                    e.printStackTrace();
                    return "false";
                }
            } else {
                return "false";
            }
        }

        @Override
        public void onPostExecute(String result) {
            if (progressDialog != null) progressDialog.dismiss();
            if (result.contentEquals("true")) {
                remainingSeconds = Integer.valueOf(secondsString);
                // A previous timer is cancelled so that its end does not clear the new code.
                if (countDownTimer != null) countDownTimer.cancel();
                // With part3 "60" the timer runs for 60000 ms and ticks every 1000 ms.
                countDownTimer = new QrCountDownTimer(QrCode.this, remainingSeconds * 1000, 1000L);
                countDownTimer.start();
                codeText.setText(qrCodeValue);

                MultiFormatWriter qrEncoder = new MultiFormatWriter();

                try {
                    // The hint map is null, so ZXing's defaults apply; the matrix is requested at
                    // 200 by 200.
                    BitMatrix matrix = qrEncoder.encode(qrCodeValue, BarcodeFormat.QR_CODE, 200, 200, null);

                    int w = matrix.getWidth();
                    int h = matrix.getHeight();
                    int[] rawData = new int[w * h];
                    for (int i = 0; i < h; i++) {
                        // Pixels are laid out row by row: module (j, i) goes to index i * w + j,
                        // so with w 200 module (5, 2) lands at 405. Set modules are black and the
                        // rest white.
                        int offset = i * w;
                        for (int j = 0; j < w; j++) {
                            int color = matrix.get(j, i) ? Color.BLACK : Color.WHITE;
                            rawData[offset + j] = color;
                        }
                    }

                    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
                    qrImage.setImageBitmap(bitmap);

                    Handler handler = new Handler();
                    // The Handler is created on the main thread here, so TimerStartRunnable runs
                    // there one second later.
                    handler.postDelayed(new TimerStartRunnable(QrCode.this), 1000);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            } else {
                if (result.contentEquals("error")) {
                    countDownTimer.cancel();
                    secondsText.setText("00 : 00");
                    qrImage.setImageBitmap(null);
                    APP.showMessageDialog(activity, 2, message);
                } else {
                    APP.showMessageDialog(activity, 2, getString(R.string.s_unexpected_connection_error_has_occured));
                }
            }
        }
    }

    public class CheckScannedTask extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... param) {
            List<Pair<String, String>> d = new ArrayList<>();

            d.add(new Pair<>("access_token", (APP.userSession != null) ? APP.userSession.getSessionKey() : ""));
            d.add(new Pair<>(APP.headerName, APP.headerValue));
            d.add(new Pair<>("param1", APP.encrypt((APP.userSession != null) ? APP.userSession.getId() : "0")));
            d.add(new Pair<>("param2", APP.encrypt(scannedCode)));
            // param2 carries the scanned text and param3 a fixed "1".
            d.add(new Pair<>("param3", APP.encrypt("1")));
            d.add(new Pair<>("param4", APP.encrypt(APP.languageCode)));
            d.add(new Pair<>("param5", APP.encrypt("A")));

            StringBuilder urls = new StringBuilder();
            String result = CommonHelper.sendRequest(urls, "https://backend.example/mobil/",
                    "account_panel/check_scanned_qrcode.php", d);
            if (result != null && !result.contentEquals("fail")) {
                try {
                    JSONObject request = new JSONObject(result);
                    status = request.getString("part1");
                    resultValue = request.getString("part2");
                    // part1 OK maps to "true", VIDEO to "video", FAIL to "error" and anything else
                    // to "false"; onPostExecute has no branch for "video", so it gets the
                    // connection-error dialog.
                    return (status.contentEquals("OK")) ? "true" : (status.contentEquals("VIDEO")) ? "video" : (status.contentEquals("FAIL")) ? "error" : "false";
                } catch (Exception e){
                    e.printStackTrace();
                    return "false";
                }
            } else {
                return "false";
            }
        }

        @Override
        public void onPostExecute(String result) {
            if (progressDialog != null) progressDialog.dismiss();
            // Both OK and FAIL put resultValue into the two result texts; only the status icon
            // differs.
            if (result.contentEquals("true")) {
                pendingLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                resultText1.setText(resultValue);
                resultText2.setText(resultValue);
                // The status icon goes beside the result text; the user's QR image stays as it is.
                ((ImageView) findViewById(R.id.imgStatus)).setImageResource(R.drawable.tick);
            } else {
                if (result.contentEquals("error")) {
                    pendingLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    resultText1.setText(resultValue);
                    resultText2.setText(resultValue);
                    ((ImageView) findViewById(R.id.imgStatus)).setImageResource(R.drawable.error);
                } else {
                    APP.showMessageDialog(activity, 2, getString(R.string.s_unexpected_connection_error_has_occured));
                }
            }
        }
    }
}
