package app.click.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import tr.brirovex.farmasigoldmanager.activity.leftMenu.HelpActivity;

/**
 * The call button of the phone dialog: closes the dialog and calls the call-centre number.
 */
public class HelpCloseClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public HelpCloseClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the call starts. The cast throws ClassCastException if the
        // activity is not a HelpActivity.
        dialog.dismiss();
        ((HelpActivity) activity).callPhone();
    }
}
