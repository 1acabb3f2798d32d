/*
 * Click handler for a confirm dialog's cancel button. A tap only dismisses the dialog it was built
 * with and changes nothing else.
 */
package app.listeners;

import android.view.View;

import app.core.common.dialogs.ConfirmDialog;
import tr.brirovex.farmasigoldmanager.activity.MainActivity;

public class CancelDialogListener implements View.OnClickListener {

    public final ConfirmDialog dialog;

    public CancelDialogListener(MainActivity mainActivity, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
