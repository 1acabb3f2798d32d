/*
 * Closes the given dialog when tapped; DismissDialogClickListener does all the work and keeps only
 * the dialog.
 */
package app.click.dialogs;

import android.app.Activity;
import android.app.Dialog;

import app.listeners.DismissDialogClickListener;

/**
 * Closes the given dialog.
 */
public class HelpDismissClickListener extends DismissDialogClickListener {

    public HelpDismissClickListener(Activity activity, Dialog dialog) {
        super(activity, dialog);
    }
}
