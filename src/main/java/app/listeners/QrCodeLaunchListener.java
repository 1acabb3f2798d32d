/*
 * Click handler that opens the QR code screen and then closes the main activity's QR dialog.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import tr.brirovex.farmasigoldmanager.activity.MainActivity;
import tr.brirovex.farmasigoldmanager.activity.QrCode;

public class QrCodeLaunchListener implements View.OnClickListener {
    public final MainActivity activity;

    public QrCodeLaunchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, QrCode.class));
        // The dialog is read from the activity field at click time, after the new screen has been
        // requested.
        activity.qrDialog.dismiss();
    }
}
