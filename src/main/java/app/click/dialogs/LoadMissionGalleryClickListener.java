package app.click.dialogs;

import android.app.Dialog;

import app.listeners.GalleryPickClickListener;

import tr.brirovex.farmasigoldmanager.activity.leftMenu.EditLoadMission;

/**
 * Picks a photo from the gallery with the image picker and closes the chooser dialog.
 */
public class LoadMissionGalleryClickListener extends GalleryPickClickListener {

    /**
     * This only narrows the activity to EditLoadMission; all behaviour comes from the parent.
     */
    public LoadMissionGalleryClickListener(EditLoadMission activity, Dialog dialog) {
        super(activity, dialog);
    }
}
