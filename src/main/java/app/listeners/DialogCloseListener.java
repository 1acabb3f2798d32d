/*
 * Click handler that closes whichever dialog was passed to its constructor, so each instance
 * serves exactly one dialog's button.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import tr.brirovex.farmasigoldmanager.activity.MainActivity;

public class DialogCloseListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCloseListener(MainActivity activity,Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
