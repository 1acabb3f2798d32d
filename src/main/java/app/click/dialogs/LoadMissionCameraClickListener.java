package app.click.dialogs;

import android.app.Dialog;

import app.listeners.CameraPickClickListener;

import tr.brirovex.farmasigoldmanager.activity.leftMenu.EditLoadMission;

/**
 * Takes a photo with the image picker's camera and closes the chooser dialog.
 */
public class LoadMissionCameraClickListener extends CameraPickClickListener {

    /**
     * This only narrows the activity to EditLoadMission; all behaviour comes from the parent.
     */
    public LoadMissionCameraClickListener(EditLoadMission activity, Dialog dialog) {
        super(activity, dialog);
    }
}
