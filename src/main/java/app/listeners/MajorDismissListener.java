/*
 * Click handler holding a Dialog and calling dismiss on it on every click. No other state is
 * touched.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import tr.brirovex.farmasigoldmanager.activity.MajorActivity;

public class MajorDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public MajorDismissListener(MajorActivity majorActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
