/*
 * Closes the chooser dialog of the upload-edit screen when tapped. DismissDialogClickListener does
 * the work and keeps only the dialog, not the activity.
 */
package app.click.dialogs;

import android.app.Dialog;

import app.listeners.DismissDialogClickListener;

import tr.brirovex.farmasigoldmanager.activity.leftMenu.EditLoadMission;

/**
 * Closes the chooser dialog.
 */
public class LoadMissionDismissClickListener extends DismissDialogClickListener {

    public LoadMissionDismissClickListener(EditLoadMission activity, Dialog dialog) {
        super(activity, dialog);
    }
}
