package app.listeners;

import android.app.Dialog;
import android.view.View;

import tr.brirovex.farmasigoldmanager.activity.SelectMessionImageAndVideo;

/**
 * Closes the chooser dialog; the activity argument is not kept.
 */
public class DismissDialogClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogClickListener(SelectMessionImageAndVideo activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
