/*
 * When run, closes the upload-edit screen that the owning upload task belongs to, reaching it
 * through the task's editLoadMission field.
 */
package app.click.dialogs;

import tr.brirovex.farmasigoldmanager.activity.leftMenu.EditLoadMission;

/**
 * Closes the media screen after the upload.
 */
public class LoadMissionRestartRunnable implements Runnable {

    public final EditLoadMission.UploadMissionTask owner;

    public LoadMissionRestartRunnable(EditLoadMission.UploadMissionTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.editLoadMission.finish();
    }
}
