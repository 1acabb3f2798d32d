/*
 * Closes its dialog on any tap. Subclasses only pass their constructor arguments through, and only
 * the dialog is kept.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class DismissDialogClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogClickListener(Activity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
