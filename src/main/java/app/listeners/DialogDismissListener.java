/*
 * Click handler that closes the main activity's QR dialog, read from the activity's field when the
 * click fires rather than when the handler is built.
 */
package app.listeners;

import android.view.View;

import tr.brirovex.farmasigoldmanager.activity.MainActivity;

public class DialogDismissListener implements View.OnClickListener {

    public final MainActivity activity;

    public DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.qrDialog.dismiss();
    }
}
